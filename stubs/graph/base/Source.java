// Stand-in for the graph-drawing library used by the graph hierarchy (Source).
package graph.base;

public interface Source {
}
