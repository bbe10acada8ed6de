// Stand-in for the graph-drawing library used by the graph hierarchy (NodeCursor).
package graph.base;

import app.lookup.Node;

import java.util.ArrayList;
import java.util.List;

/** Walks a snapshot of nodes: ok() while there is a current node, advance() to the next. */
public class NodeCursor {
  private final List<Node> nodes;
  private int i;

  public NodeCursor(List<Node> nodes) {
    this.nodes = new ArrayList<>(nodes);
  }

  public boolean ok() {
    return i < nodes.size();
  }

  public void advance() {
    i++;
  }

  public Node current() {
    return nodes.get(i);
  }
}
