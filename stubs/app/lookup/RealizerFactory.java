// Stand-in for the graph-drawing library used by the graph hierarchy (RealizerFactory).
package app.lookup;

public interface RealizerFactory {
  NodeRealizer createRealizer(Object context);

  Node createNode(NodeRealizer srcRealizer, Object context);

  Edge createEdge(NodeRealizer srcRealizer, Node source, Node target, Object context);
}
