/*
 * Creates realizers, nodes and edges; node and edge creation is handed to the given graph, and
 * each context argument is ignored.
 */
package app.graph.hierarchy;

import app.lookup.Edge;
import app.lookup.Node;
import app.lookup.Graph;
import app.lookup.RealizerFactory;

/**
 * Factory for the realizers used by this package.
 */
public class DefaultRealizerFactory implements RealizerFactory {

	public Graph createRealizer(Object context) {
		return new DefaultNodeRealizer();
	}

	@Override
	public Node createNode(Graph graph, Object context) {
		return graph.createNode();
	}

	/**
	 * The source and target are passed on unchecked to the graph.
	 */
	public Edge createEdge(Graph graph, Node source, Node target, Object context) {
		return graph.createEdge(source, target);
	}

}
