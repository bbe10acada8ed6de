// Stand-in for the graph-drawing library used by the graph hierarchy (RenderPass).
package app.graph.hierarchy;

public interface RenderPass {
}
