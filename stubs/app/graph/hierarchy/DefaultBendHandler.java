// Stand-in for the graph-drawing library used by the graph hierarchy (DefaultBendHandler).
package app.graph.hierarchy;

/** The bend handler a session uses unless another is given. */
public class DefaultBendHandler implements BendHandler {
}
