// Stand-in for the graph-drawing library used by the graph hierarchy (RealizerFactory).
package app.lookup;

public interface RealizerFactory {
  NodeRealizer createRealizer(Object context);

  EdgeRealizer createNode(NodeRealizer srcRealizer, Object context);

  Edge createEdge(NodeRealizer srcRealizer, EdgeRealizer source, EdgeRealizer target, Object context);
}
