package app.graph.hierarchy;

import java.awt.Rectangle;

final class LayoutTask extends Animation {
  private final ViewArea node;
  private final HierarchicalGraph graph;
  private final boolean layer;
  private final FrameListener callback;
  private final Hit context;

  private Frame result;

  public LayoutTask(ViewArea node, HierarchicalGraph graph,
      boolean layer, Easing easing, long duration, FrameListener callback,
      Hit context) {
    super(easing, duration);
    this.node = node;
    this.graph = graph;
    this.layer = layer;
    this.callback = callback;
    this.context = context;
  }

  /**
   * A copy of the bounds grows by 10 per side. The last size is a quarter of the longer side, at
   * most 16. For 200 by 40, that is 220 by 60, which gives 55 and then 16.
   */
  public void start() {
    Rectangle visibleRect = new Rectangle(this.node.getBounds());
    visibleRect.grow(10, 10);
    result = Frame.of(Placement.compute(this.node, visibleRect, context), visibleRect, Math
        .min(
        16,
        Math.max((int) Math.rint(visibleRect.getWidth() / 4),
        (int) Math.rint(visibleRect.getHeight() / 4))),
        layer);
    // Attached before the callback starts and before the animation runs.
    graph.attach(result);
    if (callback != null)
      callback.start(result);
    super.start();
  }

  /**
   * Valid only between start and finish, since finish clears result.
   */
  public void setProgress(double progress) {
    result.setProgress(progress);
  }

  public void finish() {
    if (callback != null)
      callback.stop(result);
    graph.detach(result);
    result = null;
    super.finish();
  }
}
