// Stand-in for the graph-drawing library used by the graph hierarchy (Event).
package app.graph.hierarchy;

public interface Event {
}
