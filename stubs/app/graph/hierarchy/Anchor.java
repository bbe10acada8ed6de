// Stand-in for the graph-drawing library used by the graph hierarchy (Anchor).
package app.graph.hierarchy;

public interface Anchor {
}
