// Stand-in for the graph-drawing library used by 001_app (PortConfig).
package app.graph.hierarchy;

public interface PortConfig {
}
