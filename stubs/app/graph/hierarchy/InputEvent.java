// Stand-in for the graph-drawing library used by the graph hierarchy (InputEvent).
package app.graph.hierarchy;

public interface InputEvent {
}
