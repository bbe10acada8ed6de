// Stand-in for the graph-drawing library used by the graph hierarchy (Edge).
package graph.base;

import app.lookup.Node;
import app.lookup.Graph;

/** An edge of a graph between two nodes; it joins its graph when made and leaves it on removal. */
public class Edge extends app.lookup.Edge {
  private Graph graph;
  private final Node source;
  private final Node target;

  /** The neighbour edges and ids place the edge in the adjacency lists; this graph appends it. */
  public Edge(Graph graph, Node source, Edge before, Node target, Edge before1, int id, int id1) {
    this.graph = graph;
    this.source = source;
    this.target = target;
    graph.addEdge(this);
  }

  /** Null once the edge was removed from its graph. */
  public Graph getGraphRef() {
    return graph;
  }

  public Node getSource() {
    return source;
  }

  public Node getTarget() {
    return target;
  }

  public Node opposite(Node node) {
    return node == source ? target : source;
  }

  public int index() {
    return graph == null ? -1 : graph.edgeList().indexOf(this);
  }

  /** Makes an edge like this one in another graph. */
  public Edge createEdge(Graph graph, Node source, Node target) {
    return new Edge(graph, source, null, target, null, 0, 0);
  }

  /** Called by the graph after the edge was taken out. */
  protected void onRemoved() {
    graph = null;
  }

  /** Takes the edge out of its graph; does nothing once it was removed. */
  public void remove() {
    if (graph == null) return;
    graph.edgeList().remove(this);
    onRemoved();
  }
}
