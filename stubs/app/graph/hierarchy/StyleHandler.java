// Stand-in for the graph-drawing library used by the graph hierarchy (StyleHandler).
package app.graph.hierarchy;

public interface StyleHandler {
}
