// Stand-in for the graph-drawing library used by the graph hierarchy (BendHandler).
package app.graph.hierarchy;

public interface BendHandler {
}
