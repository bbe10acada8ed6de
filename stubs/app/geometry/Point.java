// Stand-in for the graph-drawing library used by the graph hierarchy (Point).
package app.geometry;

public interface Point {
  double getX();

  double getY();
}
