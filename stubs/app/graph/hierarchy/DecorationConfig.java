// Stand-in for the graph-drawing library used by 001_app (DecorationConfig).
package app.graph.hierarchy;

public interface DecorationConfig {
}
