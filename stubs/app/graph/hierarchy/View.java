// Stand-in for the graph-drawing library used by the graph hierarchy (View).
package app.graph.hierarchy;

/** A view's mapping of model coordinates: scaled, then shifted. */
public class View {
  private final double scale;
  private final double dx;
  private final double dy;

  public View(double scale, double dx, double dy) {
    this.scale = scale;
    this.dx = dx;
    this.dy = dy;
  }

  public double toViewX(double x) {
    return x * scale + dx;
  }

  public double toViewY(double y) {
    return y * scale + dy;
  }
}
