// Stand-in for the graph-drawing library used by the graph hierarchy (Rect).
package graph.geom;

/** An immutable rectangle. */
public class Rect {
  private final double x;
  private final double y;
  private final double width;
  private final double height;

  public Rect(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double x() {
    return x;
  }

  public double y() {
    return y;
  }

  public double width() {
    return width;
  }

  public double height() {
    return height;
  }
}
