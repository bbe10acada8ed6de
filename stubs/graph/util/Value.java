// Stand-in for the graph-drawing library used by the graph hierarchy (Value).
package graph.util;

public interface Value {
  double getValue();

  void setValue(double value);
}
