// Stand-in for the graph-drawing library used by the graph hierarchy (ViewItem).
package app.graph.hierarchy;

import graph.geom.Point;
import graph.geom.Rect;

/** An item placed in a view: location and size. */
public class ViewItem implements Positionable {
  private double x;
  private double y;
  private final double width;
  private final double height;

  public ViewItem(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public Point getLocation() {
    return new Point(x, y);
  }

  public Rect getBounds() {
    return new Rect(x, y, width, height);
  }
}
