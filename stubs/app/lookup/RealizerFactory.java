// Stand-in for the graph-drawing library used by the graph hierarchy (RealizerFactory).
package app.lookup;

public interface RealizerFactory {
  Graph createRealizer(Object context);

  Node createNode(Graph srcRealizer, Object context);

  Edge createEdge(Graph srcRealizer, Node source, Node target, Object context);
}
