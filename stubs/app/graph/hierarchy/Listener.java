// Stand-in for the graph-drawing library used by 001_app (Listener).
package app.graph.hierarchy;

public interface Listener {
}
