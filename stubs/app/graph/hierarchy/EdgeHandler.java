// Stand-in for the graph-drawing library used by 001_app (EdgeHandler).
package app.graph.hierarchy;

public interface EdgeHandler {
}
