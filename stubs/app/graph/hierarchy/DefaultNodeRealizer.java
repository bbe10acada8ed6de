// Stand-in for the graph-drawing library used by 001_app (DefaultNodeRealizer).
package app.graph.hierarchy;

/** The graph the default realizer factory makes. */
public class DefaultNodeRealizer extends HierarchicalGraph {
}
