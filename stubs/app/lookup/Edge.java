// Stand-in for the graph-drawing library used by 001_app (Edge).
package app.lookup;

/** Base of the graph's edges; graph.base.Edge holds their ends. */
public abstract class Edge implements Connection {
}
