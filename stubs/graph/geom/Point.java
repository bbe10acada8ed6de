// Stand-in for the graph-drawing library used by the graph hierarchy (Point).
package graph.geom;

/** An immutable point; read as x()/y() or, as app.geometry.Point, getX()/getY(). */
public class Point implements app.geometry.Point {
  private final double x;
  private final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double x() {
    return x;
  }

  public double y() {
    return y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public boolean equals(Object o) {
    return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
