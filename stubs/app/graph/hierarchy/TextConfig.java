// Stand-in for the graph-drawing library used by 001_app (TextConfig).
package app.graph.hierarchy;

public interface TextConfig {
}
