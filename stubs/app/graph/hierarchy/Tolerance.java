// Stand-in for the graph-drawing library used by the graph hierarchy (Tolerance).
package app.graph.hierarchy;

public interface Tolerance {
}
