// Stand-in for the graph-drawing library used by 001_app (AnimationContext).
package app.graph.hierarchy;

public interface AnimationContext {
}
