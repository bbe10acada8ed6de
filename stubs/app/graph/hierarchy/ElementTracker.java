// Stand-in for the graph-drawing library used by 001_app (ElementTracker).
package app.graph.hierarchy;

public interface ElementTracker {
}
