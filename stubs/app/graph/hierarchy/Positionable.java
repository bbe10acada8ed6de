// Stand-in for the graph-drawing library used by the graph hierarchy (Positionable).
package app.graph.hierarchy;

public interface Positionable {
  double getX();

  double getY();

  void setLocation(double x, double y);
}
