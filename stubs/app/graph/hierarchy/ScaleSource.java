// Stand-in for the graph-drawing library used by 001_app (ScaleSource).
package app.graph.hierarchy;

public interface ScaleSource {
}
