// Stand-in for the graph-drawing library used by the graph hierarchy (PathFactory).
package app.graph.hierarchy;

public interface PathFactory {
}
