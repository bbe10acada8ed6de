// Stand-in for the graph-drawing library used by the graph hierarchy (ElementTracker).
package app.graph.hierarchy;

public interface ElementTracker {
}
