// Stand-in for the graph-drawing library used by the graph hierarchy (Numbers).
package graph.util;

public final class Numbers {
  private Numbers() {
  }

  public static int compare(double a, double b) {
    return Double.compare(a, b);
  }
}
