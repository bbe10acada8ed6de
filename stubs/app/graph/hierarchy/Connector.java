// Stand-in for the graph-drawing library used by the graph hierarchy (Connector).
package app.graph.hierarchy;

/** Joins a source view to a target view. */
public class Connector {
  private final View source;
  private final View target;

  public Connector(View source, View target) {
    this.source = source;
    this.target = target;
  }

  public static View getSource(Connector connector) {
    return connector.source;
  }

  public static View getTarget(Connector connector) {
    return connector.target;
  }
}
