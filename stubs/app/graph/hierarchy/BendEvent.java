// Stand-in for the graph-drawing library used by the graph hierarchy (BendEvent).
package app.graph.hierarchy;

public interface BendEvent {
}
