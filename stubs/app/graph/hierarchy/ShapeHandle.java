// Stand-in for the graph-drawing library used by the graph hierarchy (ShapeHandle).
package app.graph.hierarchy;

/** A handle on a connector's shape. */
public class ShapeHandle {
  private final Connector connector;

  public ShapeHandle(Connector connector) {
    this.connector = connector;
  }

  public static Connector getConnector(ShapeHandle handle) {
    return handle.connector;
  }
}
