/*
 * Animation that builds a Frame over the view area grown by 10 pixels per side, attaches it to the
 * graph for the run and detaches it on finish.
 */
package app.graph.hierarchy;

import java.awt.Rectangle;

final class LayoutTask extends Animation {
  private final ViewArea area;
  private final HierarchicalGraph graph;
  private final boolean layer;
  private final FrameListener callback;
  private final Hit context;

  private Frame frame;

  public LayoutTask(ViewArea area, HierarchicalGraph graph,
      boolean layer, Easing easing, long duration, FrameListener callback,
      Hit context) {
    super(easing, duration);
    this.area = area;
    this.graph = graph;
    this.layer = layer;
    this.callback = callback;
    this.context = context;
  }

  public void start() {
    Rectangle visibleRect = new Rectangle(this.area.getBounds());
    visibleRect.grow(10, 10);
    // The third argument is a quarter of the larger padded side, capped at 16: a 200x40 area pads
    // to 220x60, max(55, 15) is 55, giving 16; a 40x20 area pads to 60x40, giving 15.
    frame = Frame.of(Placement.compute(this.area, visibleRect, context), visibleRect, Math
        .min(
        16,
        Math.max((int) Math.rint(visibleRect.getWidth() / 4),
        (int) Math.rint(visibleRect.getHeight() / 4))),
        layer);
    // Attach and callback happen before super.start, so the frame exists when the animation
    // begins.
    graph.attach(frame);
    if (callback != null)
      callback.start(frame);
    super.start();
  }

  /**
   * Valid only between start and finish, since finish clears frame.
   */
  public void setProgress(double progress) {
    frame.setProgress(progress);
  }

  public void finish() {
    // The callback sees the frame before it is detached and cleared.
    if (callback != null)
      callback.stop(frame);
    graph.detach(frame);
    frame = null;
    super.finish();
  }
}
