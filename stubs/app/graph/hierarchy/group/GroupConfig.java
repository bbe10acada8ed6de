// Stand-in for the graph-drawing library used by 001_app (GroupConfig).
package app.graph.hierarchy.group;

public interface GroupConfig {
}
