// Stand-in for the graph-drawing library used by 001_app (RenderPass).
package app.graph.hierarchy;

public interface RenderPass {
}
