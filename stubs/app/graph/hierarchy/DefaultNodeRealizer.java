// Stand-in for the graph-drawing library used by the graph hierarchy (DefaultNodeRealizer).
package app.graph.hierarchy;

/** The graph the default realizer factory makes. */
public class DefaultNodeRealizer extends HierarchicalGraph {
}
