// Stand-in for the graph-drawing library used by the graph hierarchy (NodeVisitor).
package app.graph.hierarchy;

import app.lookup.Connection;
import app.lookup.EdgeRealizer;

/** Receives the steps of a walk; direction is the depth of the node reached. */
public interface NodeVisitor {
  void finishLevel(int direction);

  boolean acceptLevel(int direction);

  void nonTreeEdge(EdgeRealizer node, Connection edge, EdgeRealizer adjacentNode, int direction);

  boolean treeEdge(EdgeRealizer node, Connection edge, EdgeRealizer adjacentNode, int direction);

  void startNode(EdgeRealizer node);
}
