// Stand-in for the graph-drawing library used by 001_app (Value).
package graph.util;

public interface Value {
  double getValue();

  void setValue(double value);
}
