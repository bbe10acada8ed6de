// Stand-in for the graph-drawing library used by 001_app (DefaultPathCalculator).
package app.graph.hierarchy;

/** The path calculator a session uses unless another is given. */
public class DefaultPathCalculator implements PathCalculator {
}
