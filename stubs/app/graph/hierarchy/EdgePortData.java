// Stand-in for the graph-drawing library used by the graph hierarchy (EdgePortData).
package app.graph.hierarchy;

import app.lookup.Node;
import graph.geom.Point;
import graph.layout.Path;
import graph.layout.Style;

/** What an edge looked like at one node when it was recorded. */
public class EdgePortData {
  public final boolean hasRouting;
  public final byte sourceArrow;
  public final byte targetArrow;
  public final Path path;
  public final Node sourceNode;
  public final Node targetNode;
  public Point sourceOffset;
  public Point targetOffset;
  public PortLabel sourceRole;
  public PortLabel targetRole;

  public EdgePortData(boolean hasRouting, byte sourceArrow, byte targetArrow, Style path, Node sourceNode, Node targetNode) {
    this.hasRouting = hasRouting;
    this.sourceArrow = sourceArrow;
    this.targetArrow = targetArrow;
    this.path = path;
    this.sourceNode = sourceNode;
    this.targetNode = targetNode;
  }
}
