// Stand-in for the graph-drawing library used by the graph hierarchy (Listener).
package app.graph.hierarchy;

public interface Listener {
}
