// Stand-in for the graph-drawing library used by the graph hierarchy (Viewer).
package app.graph.hierarchy;

import graph.geom.Point;

/** A viewer that shows a hover after the mouse rested for its delay. */
public class Viewer {
  private final int delay;
  private Point hover;

  public Viewer(int delay) {
    this.delay = delay;
  }

  public int getDelay() {
    return delay;
  }

  public void showHover(Point point) {
    hover = point;
  }

  public Point getHover() {
    return hover;
  }
}
