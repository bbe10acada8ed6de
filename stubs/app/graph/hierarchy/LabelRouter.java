// Stand-in for the graph-drawing library used by the graph hierarchy (LabelRouter).
package app.graph.hierarchy;

public interface LabelRouter {
}
