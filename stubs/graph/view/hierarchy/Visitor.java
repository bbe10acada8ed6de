// Stand-in for the graph-drawing library used by the graph hierarchy (Visitor).
package graph.view.hierarchy;

import app.lookup.Node;

public interface Visitor {
  void visitNode(Node node);
}
