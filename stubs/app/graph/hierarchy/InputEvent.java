// Stand-in for the graph-drawing library used by 001_app (InputEvent).
package app.graph.hierarchy;

public interface InputEvent {
}
