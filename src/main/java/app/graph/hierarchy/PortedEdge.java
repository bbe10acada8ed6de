package app.graph.hierarchy;

import graph.base.Edge;
import app.lookup.Node;
import app.lookup.Graph;

class PortedEdge extends Edge {
  EdgePath portStyle;

  protected PortedEdge(HierarchicalGraph graph, Node sourceRealizer,
      Edge parent, Node targetRealizer, Edge parent1, int id, int
      id1, EdgePath source) {
    super(graph, sourceRealizer, parent, targetRealizer, parent1, id, id1);

    // Without a source, portStyle stays null and nothing is attached.
    if (source != null) {
      portStyle = source;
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
