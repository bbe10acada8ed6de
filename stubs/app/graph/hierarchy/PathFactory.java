// Stand-in for the graph-drawing library used by 001_app (PathFactory).
package app.graph.hierarchy;

public interface PathFactory {
}
