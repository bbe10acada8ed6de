// Stand-in for the graph-drawing library used by the graph hierarchy (Scale).
package graph.util;

public interface Scale {
  double getX();

  double getY();
}
