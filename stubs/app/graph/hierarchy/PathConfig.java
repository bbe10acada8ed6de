// Stand-in for the graph-drawing library used by the graph hierarchy (PathConfig).
package app.graph.hierarchy;

public interface PathConfig {
}
