// Stand-in for the graph-drawing library used by 001_app (Positionable).
package app.graph.hierarchy;

public interface Positionable {
  double getX();

  double getY();

  void setLocation(double x, double y);
}
