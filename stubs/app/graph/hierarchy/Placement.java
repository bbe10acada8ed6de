// Stand-in for the graph-drawing library used by the graph hierarchy (Placement).
package app.graph.hierarchy;

import graph.geom.Point;

import java.awt.Rectangle;

/** Where a frame around a view area sits. */
public final class Placement {
  private Placement() {
  }

  /** The center of the framed rectangle. */
  public static Point compute(ViewArea area, Rectangle rect, Hit hit) {
    return new Point(rect.getCenterX(), rect.getCenterY());
  }
}
