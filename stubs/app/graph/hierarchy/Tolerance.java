// Stand-in for the graph-drawing library used by 001_app (Tolerance).
package app.graph.hierarchy;

public interface Tolerance {
}
