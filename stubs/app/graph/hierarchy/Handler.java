// Stand-in for the graph-drawing library used by the graph hierarchy (Handler).
package app.graph.hierarchy;

public interface Handler {
}
