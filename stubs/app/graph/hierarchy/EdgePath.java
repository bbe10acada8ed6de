// Stand-in for the graph-drawing library used by the graph hierarchy (EdgePath).
package app.graph.hierarchy;

import graph.base.Edge;
import graph.geom.Point;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

/** An edge's path: bends, ends (null: the node's center), arrows and port labels. */
public class EdgePath {
  final List<Point> bends = new ArrayList<>();
  Point source;
  Point target;
  byte sourceArrow;
  byte targetArrow;
  PortLabel sourceLabel;
  PortLabel targetLabel;
  private Edge edge;
  private HierarchicalGraph graph;

  /** Makes this the path of the edge in the edge's graph. */
  public void attach(Edge edge) {
    this.edge = edge;
    graph = (HierarchicalGraph) edge.getGraphRef();
    graph.putEdgePath(edge, this);
  }

  /** Takes this path off its edge. */
  public void detach() {
    if (graph != null) graph.removeEdgePath(edge, this);
    graph = null;
    edge = null;
  }

  public Edge getEdge() {
    return edge;
  }

  /** An unattached copy. */
  public EdgePath copy() {
    EdgePath copy = new EdgePath();
    copy.bends.addAll(bends);
    copy.source = source;
    copy.target = target;
    copy.sourceArrow = sourceArrow;
    copy.targetArrow = targetArrow;
    copy.sourceLabel = sourceLabel;
    copy.targetLabel = targetLabel;
    return copy;
  }

  /** Drops the bends. */
  public void clear() {
    bends.clear();
  }

  public void add(double x, double y) {
    bends.add(new Point(x, y));
  }

  public int bendCount() {
    return bends.size();
  }

  public void setSourcePort(Point point) {
    source = point;
  }

  public void setTargetPort(Point point) {
    target = point;
  }

  /** Draws the line from the source end over the bends to the target end. */
  public void paint(Graphics2D g) {
    Point s = graph.getSourcePoint(edge);
    Path2D.Double line = new Path2D.Double();
    line.moveTo(s.x(), s.y());
    for (Point p : bends) line.lineTo(p.x(), p.y());
    Point t = graph.getTargetPoint(edge);
    line.lineTo(t.x(), t.y());
    g.draw(line);
  }
}
