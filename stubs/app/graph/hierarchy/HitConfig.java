// Stand-in for the graph-drawing library used by the graph hierarchy (HitConfig).
package app.graph.hierarchy;

public interface HitConfig {
  void apply(NodeRealizer node);
}
