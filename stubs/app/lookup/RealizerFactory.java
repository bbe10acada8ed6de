// Stand-in for the graph-drawing library used by the graph hierarchy (RealizerFactory).
package app.lookup;

public interface RealizerFactory {
  Graph createRealizer(Object context);

  Node createNode(Graph graph, Object context);

  Edge createEdge(Graph graph, Node source, Node target, Object context);
}
