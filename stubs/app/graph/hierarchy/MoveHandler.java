// Stand-in for the graph-drawing library used by the graph hierarchy (MoveHandler).
package app.graph.hierarchy;

public interface MoveHandler {
  void begin(Positionable node);

  void finish(Positionable node);
}
