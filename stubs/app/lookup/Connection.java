// Stand-in for the graph-drawing library used by 001_app (Connection).
package app.lookup;

public interface Connection {
}
