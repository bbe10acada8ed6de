// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeKeys).
package app.graph.hierarchy;

/** Keys of a graph's edge data maps. */
public final class EdgeKeys {
  /** Edges flagged true here keep their arrows and port labels while their end nodes move. */
  public static final Object STYLE = "EdgeKeys.STYLE";

  private EdgeKeys() {
  }
}
