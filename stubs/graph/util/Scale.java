// Stand-in for the graph-drawing library used by 001_app (Scale).
package graph.util;

public interface Scale {
  double getX();

  double getY();
}
