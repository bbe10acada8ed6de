// Stand-in for the graph-drawing library used by the graph hierarchy (ArrowHandler).
package app.graph.hierarchy;

public interface ArrowHandler {
}
