// Stand-in for the graph-drawing library used by the graph hierarchy (ImageConfig).
package app.graph.hierarchy;

public interface ImageConfig {
}
