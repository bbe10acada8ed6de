// Stand-in for the graph-drawing library used by the graph hierarchy (Node).
package app.lookup;

import graph.base.Edge;
import graph.base.EdgeCursor;

import java.util.ArrayList;
import java.util.List;

/** A node of a graph; it joins the graph when made. */
public class Node {
  private final Graph graph;

  public Node(Graph graph) {
    this.graph = graph;
    graph.addNode(this);
  }

  public Graph getGraph() {
    return graph;
  }

  public Graph getOwner() {
    return graph;
  }

  /** The position of this node in its graph. */
  public int index() {
    return graph.nodeList().indexOf(this);
  }

  /** The edges that start or end here. */
  public EdgeCursor edges() {
    List<Edge> result = new ArrayList<>();
    for (Edge e : graph.edgeList())
      if (e.getSource() == this || e.getTarget() == this) result.add(e);
    return new EdgeCursor(result);
  }

  /** Makes a node like this one in another graph. */
  public Node createCopy(Graph graph) {
    return graph.createNode();
  }

  public String toString() {
    return "node " + index();
  }
}
