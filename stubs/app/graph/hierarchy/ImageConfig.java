// Stand-in for the graph-drawing library used by 001_app (ImageConfig).
package app.graph.hierarchy;

public interface ImageConfig {
}
