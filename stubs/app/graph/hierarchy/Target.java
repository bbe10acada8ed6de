// Stand-in for the graph-drawing library used by 001_app (Target).
package app.graph.hierarchy;

public interface Target {
}
