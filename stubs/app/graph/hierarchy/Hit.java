// Stand-in for the graph-drawing library used by the graph hierarchy (Hit).
package app.graph.hierarchy;

public interface Hit {
}
