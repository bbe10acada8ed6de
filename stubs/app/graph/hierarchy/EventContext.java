// Stand-in for the graph-drawing library used by the graph hierarchy (EventContext).
package app.graph.hierarchy;

public interface EventContext {
}
