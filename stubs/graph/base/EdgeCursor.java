// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeCursor).
package graph.base;

import java.util.ArrayList;
import java.util.List;

/** Walks a snapshot of edges: ok() while there is a current edge, advance() to the next. */
public class EdgeCursor {
  private final List<Edge> edges;
  private int i;

  public EdgeCursor(List<Edge> edges) {
    this.edges = new ArrayList<>(edges);
  }

  public boolean ok() {
    return i < edges.size();
  }

  public void advance() {
    i++;
  }

  public Edge current() {
    return edges.get(i);
  }
}
