// Stand-in for the graph-drawing library used by 001_app (Handler).
package app.graph.hierarchy;

public interface Handler {
}
