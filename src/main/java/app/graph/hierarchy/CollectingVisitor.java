/*
 * Visitor that marks nodes as visited in a shared collection and gathers non-tree edges into a
 * result, with a depth cap where a maxDepth below 1 means no cap.
 */
package app.graph.hierarchy;

import app.lookup.Connection;
import app.lookup.Node;

import java.util.Collection;

class CollectingVisitor implements NodeVisitor {
  private final Collection visited;
  private final Collection result;
  private final int maxDepth;

  CollectingVisitor(Collection alreadyVisited, Collection result, int maxDepth) {
    visited = alreadyVisited;
    this.result = result;
    this.maxDepth = maxDepth;
  }

  public void finishLevel(int depth) {
  }

  public boolean acceptLevel(int depth) {
    return true;
  }

  public void nonTreeEdge(Node node, Connection edge, Node adjacentNode, int depth) {
    // At or past the cap an edge is kept only if it leads to an already visited node, e.g.
    // maxDepth 2 at depth 2.
    if (maxDepth < 1 || depth < maxDepth) {
      result.add(edge);
    } else if (visited.contains(adjacentNode)) {
      result.add(edge);
    }
  }

  public boolean treeEdge(Node node, Connection edge, Node adjacentNode, int depth) {
    // Always returns true, but beyond the cap the adjacent node is not marked visited.
    if (maxDepth < 1 || depth < maxDepth) {
      visited.add(adjacentNode);
    }
    return true;
  }

  public void startNode(Node node) {
    visited.add(node);
  }
}
