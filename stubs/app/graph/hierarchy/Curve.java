// Stand-in for the graph-drawing library used by 001_app (Curve).
package app.graph.hierarchy;

public interface Curve {
}
