// Stand-in for the graph-drawing library used by 001_app (BendConfig).
package app.graph.hierarchy;

public interface BendConfig {
}
