// Stand-in for the graph-drawing library used by the graph hierarchy (GroupHandler).
package app.graph.hierarchy;

public interface GroupHandler {
}
