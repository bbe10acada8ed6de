// Stand-in for the graph-drawing library used by 001_app (PortHandler).
package app.graph.hierarchy;

public interface PortHandler {
}
