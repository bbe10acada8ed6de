// Stand-in for the graph-drawing library used by the graph hierarchy (GroupConfig).
package app.graph.hierarchy.group;

public interface GroupConfig {
}
