// Stand-in for the graph-drawing library used by 001_app (Source).
package graph.base;

public interface Source {
}
