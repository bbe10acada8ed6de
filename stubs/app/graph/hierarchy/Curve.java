// Stand-in for the graph-drawing library used by the graph hierarchy (Curve).
package app.graph.hierarchy;

public interface Curve {
}
