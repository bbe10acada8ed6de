// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeRouter).
package app.graph.hierarchy;

public interface EdgeRouter {
}
