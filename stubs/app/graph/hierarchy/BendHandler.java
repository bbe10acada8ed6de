// Stand-in for the graph-drawing library used by 001_app (BendHandler).
package app.graph.hierarchy;

public interface BendHandler {
}
