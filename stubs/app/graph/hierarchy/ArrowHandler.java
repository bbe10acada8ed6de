// Stand-in for the graph-drawing library used by 001_app (ArrowHandler).
package app.graph.hierarchy;

public interface ArrowHandler {
}
