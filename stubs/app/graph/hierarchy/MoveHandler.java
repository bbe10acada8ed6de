// Stand-in for the graph-drawing library used by 001_app (MoveHandler).
package app.graph.hierarchy;

public interface MoveHandler {
  void begin(Positionable node);

  void finish(Positionable node);
}
