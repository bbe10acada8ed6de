// Stand-in for the graph-drawing library used by 001_app (PathConfig).
package app.graph.hierarchy;

public interface PathConfig {
}
