// Stand-in for the graph-drawing library used by 001_app (Hoverable).
package app.graph.hierarchy;

public interface Hoverable {
  void setHovering(boolean hovering);
}
