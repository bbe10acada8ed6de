// Stand-in for the graph-drawing library used by the graph hierarchy (Frame).
package app.graph.hierarchy;

import graph.geom.Point;

import java.awt.Rectangle;

/** A frame drawn around a view area: where it sits, its bounds, its edge size and progress. */
public class Frame {
  public final Point placement;
  public final Rectangle bounds;
  public final int size;
  public final boolean layer;
  private double progress;

  private Frame(Point placement, Rectangle bounds, int size, boolean layer) {
    this.placement = placement;
    this.bounds = bounds;
    this.size = size;
    this.layer = layer;
  }

  public static Frame of(Point placement, Rectangle bounds, int size, boolean layer) {
    return new Frame(placement, bounds, size, layer);
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public double getProgress() {
    return progress;
  }
}
