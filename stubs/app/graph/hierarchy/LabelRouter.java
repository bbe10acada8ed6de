// Stand-in for the graph-drawing library used by 001_app (LabelRouter).
package app.graph.hierarchy;

public interface LabelRouter {
}
