// Stand-in for the graph-drawing library used by the graph hierarchy (Target).
package app.graph.hierarchy;

public interface Target {
}
