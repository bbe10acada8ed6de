// Stand-in for the graph-drawing library used by the graph hierarchy (Edge).
package app.lookup;

/** Base of the graph's edges; graph.base.Edge holds their ends. */
public abstract class Edge implements Connection {
}
