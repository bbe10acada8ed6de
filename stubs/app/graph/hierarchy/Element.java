// Stand-in for the graph-drawing library used by the graph hierarchy (Element).
package app.graph.hierarchy;

public interface Element {
}
