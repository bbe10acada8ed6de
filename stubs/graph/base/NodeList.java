// Stand-in for the graph-drawing library used by the graph hierarchy (NodeList).
package graph.base;

import app.lookup.EdgeRealizer;

import java.util.ArrayList;

/** A list of nodes. */
public class NodeList extends ArrayList<EdgeRealizer> {
  public NodeCursor getCursor() {
    return new NodeCursor(this);
  }
}
