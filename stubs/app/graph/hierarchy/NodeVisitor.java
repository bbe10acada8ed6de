// Stand-in for the graph-drawing library used by the graph hierarchy (NodeVisitor).
package app.graph.hierarchy;

import app.lookup.Connection;
import app.lookup.Node;

/** Receives the steps of a walk; direction is the depth of the node reached. */
public interface NodeVisitor {
  void finishLevel(int direction);

  boolean acceptLevel(int direction);

  void nonTreeEdge(Node node, Connection edge, Node adjacentNode, int direction);

  boolean treeEdge(Node node, Connection edge, Node adjacentNode, int direction);

  void startNode(Node node);
}
