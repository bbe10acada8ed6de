package app.graph.hierarchy;

import app.lookup.Edge;
import app.lookup.EdgeRealizer;
import app.lookup.NodeRealizer;
import app.lookup.RealizerFactory;

/**
 * Factory for the realizers used by this package.
 */
public class DefaultRealizerFactory implements RealizerFactory {

	/**
	 * The context is ignored; each call returns a new DefaultNodeRealizer.
	 */
	public NodeRealizer createRealizer(Object context) {
		return new DefaultNodeRealizer();
	}

	@Override
	public EdgeRealizer createNode(NodeRealizer srcRealizer, Object context) {
		return srcRealizer.createEdgeRealizer();
	}

	/**
	 * Both edge realizers go to the source realizer unchanged.
	 */
	public Edge createEdge(NodeRealizer srcRealizer, EdgeRealizer er, EdgeRealizer er0, Object context) {
		return srcRealizer.createEdge(er, er0);
	}

}
