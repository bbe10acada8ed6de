package app.graph.hierarchy;

import graph.base.Edge;
import app.lookup.Node;
import app.lookup.Graph;

class PortedEdge extends Edge {
  EdgePath portStyle;

  protected PortedEdge(HierarchicalGraph graph, Node source,
      Edge before, Node target, Edge before1, int id, int
      id1, EdgePath style) {
    super(graph, source, before, target, before1, id, id1);

    // Without a style, portStyle stays null and nothing is attached.
    if (style != null) {
      portStyle = style;
      portStyle.attach(this);
    }
  }

  public HierarchicalGraph getGraph() {
    return (HierarchicalGraph) getGraphRef();
  }

  /**
   * Edges made in a hierarchical graph get their own copy of the port style, if this edge has one.
   * Other graphs use the base edge.
   */
  public Edge createEdge(Graph graph, Node source, Node target) {
    if (graph instanceof HierarchicalGraph) {
      return new PortedEdge((HierarchicalGraph) graph, source,
          null, target, null, 0, 0, portStyle != null ? portStyle.copy() : null);
    }
    return super.createEdge(graph, source, target);
  }

  /**
   * The port style is detached only after the base removal.
   */
  protected void onRemoved() {
    super.onRemoved();
    if (portStyle != null)
      portStyle.detach();
  }
}
