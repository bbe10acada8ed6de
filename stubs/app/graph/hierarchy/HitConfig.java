// Stand-in for the graph-drawing library used by 001_app (HitConfig).
package app.graph.hierarchy;

public interface HitConfig {
  void apply(NodeRealizer node);
}
