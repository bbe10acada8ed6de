// Stand-in for the graph-drawing library used by the graph hierarchy (NodeBounds).
package graph.layout;

import graph.geom.Rect;

/** The bounds of a node at the time they were asked for. */
public class NodeBounds extends Rect {
  public NodeBounds(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
}
