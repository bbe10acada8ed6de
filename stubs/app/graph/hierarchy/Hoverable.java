// Stand-in for the graph-drawing library used by the graph hierarchy (Hoverable).
package app.graph.hierarchy;

public interface Hoverable {
  void setHovering(boolean hovering);
}
