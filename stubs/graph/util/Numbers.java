// Stand-in for the graph-drawing library used by 001_app (Numbers).
package graph.util;

public final class Numbers {
  private Numbers() {
  }

  public static int compare(double a, double b) {
    return Double.compare(a, b);
  }
}
