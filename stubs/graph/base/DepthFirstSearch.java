// Stand-in for the graph-drawing library used by the graph hierarchy (DepthFirstSearch).
package graph.base;

import app.graph.hierarchy.NodeVisitor;
import app.lookup.Node;

import java.util.HashSet;
import java.util.Set;

/**
 * Depth-first search from a start node: each edge is met once, as a tree edge to a node not yet
 * reached (followed when the visitor says so) or as a non-tree edge; direction is the depth of the
 * node reached.
 */
public class DepthFirstSearch {
  private final NodeVisitor visitor;
  private final Set<Node> reached = new HashSet<>();
  private final Set<Edge> met = new HashSet<>();

  private DepthFirstSearch(NodeVisitor visitor) {
    this.visitor = visitor;
  }

  public static void run(Node start, NodeVisitor visitor) {
    visitor.startNode(start);
    new DepthFirstSearch(visitor).walk(start, 0);
  }

  private void walk(Node node, int depth) {
    reached.add(node);
    for (EdgeCursor c = node.edges(); c.ok(); c.advance()) {
      Edge edge = c.current();
      Node next = edge.opposite(node);
      if (!met.add(edge)) continue;
      if (reached.contains(next)) visitor.nonTreeEdge(node, edge, next, depth + 1);
      else if (visitor.treeEdge(node, edge, next, depth + 1)) walk(next, depth + 1);
    }
  }
}
