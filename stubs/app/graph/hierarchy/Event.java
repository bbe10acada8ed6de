// Stand-in for the graph-drawing library used by 001_app (Event).
package app.graph.hierarchy;

public interface Event {
}
