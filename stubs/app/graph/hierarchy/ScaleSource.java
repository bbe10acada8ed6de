// Stand-in for the graph-drawing library used by the graph hierarchy (ScaleSource).
package app.graph.hierarchy;

public interface ScaleSource {
}
