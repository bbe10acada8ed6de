// Stand-in for the graph-drawing library used by 001_app (Element).
package app.graph.hierarchy;

public interface Element {
}
