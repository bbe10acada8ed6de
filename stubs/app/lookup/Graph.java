// Stand-in for the graph-drawing library used by the graph hierarchy (Graph).
package app.lookup;

import graph.base.DataMap;
import graph.base.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A graph: holds its nodes, its edges and data maps keyed by name. */
public class Graph {
  private final List<Node> nodes = new ArrayList<>();
  private final List<Edge> edges = new ArrayList<>();
  private final Map<Object, DataMap> data = new HashMap<>();

  /** The number of nodes. */
  public int size() {
    return nodes.size();
  }

  public List<Node> nodeList() {
    return nodes;
  }

  public List<Edge> edgeList() {
    return edges;
  }

  /** Creates a node of this graph. */
  public Node createNode() {
    return new Node(this);
  }

  /** Creates an edge of this graph from source to target. */
  public app.lookup.Edge createEdge(Node source, Node target) {
    return new Edge(this, source, null, target, null, 0, 0);
  }

  protected void addNode(Node node) {
    nodes.add(node);
  }

  /** Called by each new edge. */
  public void addEdge(Edge edge) {
    edges.add(edge);
  }

  public DataMap getData(Object key) {
    return data.get(key);
  }

  public void addData(Object key, DataMap map) {
    data.put(key, map);
  }
}
