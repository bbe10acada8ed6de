// Stand-in for the graph-drawing library used by 001_app (EventContext).
package app.graph.hierarchy;

public interface EventContext {
}
