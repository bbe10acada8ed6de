// Stand-in for the graph-drawing library used by 001_app (Point).
package app.geometry;

public interface Point {
  double getX();

  double getY();
}
