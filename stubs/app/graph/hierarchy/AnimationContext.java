// Stand-in for the graph-drawing library used by the graph hierarchy (AnimationContext).
package app.graph.hierarchy;

public interface AnimationContext {
}
