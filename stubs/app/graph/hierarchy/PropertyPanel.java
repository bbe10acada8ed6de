// Stand-in for the graph-drawing library used by 001_app (PropertyPanel).
package app.graph.hierarchy;

public interface PropertyPanel {
}
