// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeHandler).
package app.graph.hierarchy;

public interface EdgeHandler {
}
