// Stand-in for the graph-drawing library used by 001_app (Router).
package app.graph.hierarchy;

public interface Router {
}
