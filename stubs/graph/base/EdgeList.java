// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeList).
package graph.base;

import java.util.ArrayList;
import java.util.Iterator;

/** A list of edges. */
public class EdgeList extends ArrayList<Edge> {
  public EdgeList() {
  }

  public EdgeList(Edge edge) {
    add(edge);
  }

  public EdgeList(Iterator<?> edges) {
    while (edges.hasNext()) add((Edge) edges.next());
  }

  public EdgeList(EdgeCursor edges) {
    for (; edges.ok(); edges.advance()) add(edges.current());
  }

  public EdgeCursor getCursor() {
    return new EdgeCursor(this);
  }
}
