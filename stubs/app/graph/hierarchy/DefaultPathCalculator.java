// Stand-in for the graph-drawing library used by the graph hierarchy (DefaultPathCalculator).
package app.graph.hierarchy;

/** The path calculator a session uses unless another is given. */
public class DefaultPathCalculator implements PathCalculator {
}
