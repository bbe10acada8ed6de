// Stand-in for the graph-drawing library used by the graph hierarchy (Router).
package app.graph.hierarchy;

public interface Router {
}
