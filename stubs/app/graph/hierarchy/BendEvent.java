// Stand-in for the graph-drawing library used by 001_app (BendEvent).
package app.graph.hierarchy;

public interface BendEvent {
}
