// Stand-in for the graph-drawing library used by the graph hierarchy (Connection).
package app.lookup;

public interface Connection {
}
