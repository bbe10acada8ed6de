// Stand-in for the graph-drawing library used by 001_app (EdgeRouter).
package app.graph.hierarchy;

public interface EdgeRouter {
}
