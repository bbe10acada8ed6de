// Stand-in for the graph-drawing library used by 001_app (Anchor).
package app.graph.hierarchy;

public interface Anchor {
}
