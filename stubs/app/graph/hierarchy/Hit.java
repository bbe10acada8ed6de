// Stand-in for the graph-drawing library used by 001_app (Hit).
package app.graph.hierarchy;

public interface Hit {
}
