// Stand-in for the graph-drawing library used by 001_app (StyleHandler).
package app.graph.hierarchy;

public interface StyleHandler {
}
