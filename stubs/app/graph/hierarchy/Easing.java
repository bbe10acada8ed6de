// Stand-in for the graph-drawing library used by the graph hierarchy (Easing).
package app.graph.hierarchy;

public interface Easing {
  /** Maps linear progress 0..1 to eased progress. */
  double ease(double progress);
}
