// Stand-in for the graph-drawing library used by 001_app (GroupHandler).
package app.graph.hierarchy;

public interface GroupHandler {
}
