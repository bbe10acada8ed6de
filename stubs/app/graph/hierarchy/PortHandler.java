// Stand-in for the graph-drawing library used by the graph hierarchy (PortHandler).
package app.graph.hierarchy;

public interface PortHandler {
}
