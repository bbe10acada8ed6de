// Stand-in for the graph-drawing library used by the graph hierarchy (NodeList).
package graph.base;

import app.lookup.Node;

import java.util.ArrayList;

/** A list of nodes. */
public class NodeList extends ArrayList<Node> {
  public NodeCursor getCursor() {
    return new NodeCursor(this);
  }
}
