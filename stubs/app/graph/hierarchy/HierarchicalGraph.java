// Stand-in for the graph-drawing library used by the graph hierarchy (HierarchicalGraph).
package app.graph.hierarchy;

import app.lookup.Node;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.geom.Point;
import graph.layout.NodeBounds;
import graph.layout.Path;
import graph.view.hierarchy.HierarchyManager;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A graph whose nodes have bounds and a style, and whose edges have a path with two ends. */
public class HierarchicalGraph extends app.lookup.Graph {
  private final Map<Node, Guard> styles = new HashMap<>();
  private final Map<Edge, EdgePath> paths = new HashMap<>();
  private final Map<Node, Object> infos = new HashMap<>();
  private final List<Frame> frames = new ArrayList<>();

  public HierarchyManager getHierarchy() {
    return HierarchyManager.of(this);
  }

  /** Creates a node described by info. */
  public Node createNode(Object info) {
    Node node = createNode();
    infos.put(node, info);
    return node;
  }

  public Object getInfo(Node node) {
    return infos.get(node);
  }

  /** The first node. */
  public Node getFirstNode() {
    return nodeList().isEmpty() ? null : nodeList().get(0);
  }

  /** The first edge. */
  public Edge getFirstEdge() {
    return edgeList().isEmpty() ? null : edgeList().get(0);
  }

  public Guard getNodeStyle(Node node) {
    return styles.computeIfAbsent(node, n -> new Guard());
  }

  /** The style drawn for a hovered node. */
  public Guard getEdgeStyle(Node node) {
    return getNodeStyle(node);
  }

  public void setNodeBounds(Node node, double x, double y, double width, double height) {
    getNodeStyle(node).bounds.setRect(x, y, width, height);
  }

  public NodeBounds getNodeBounds(Node node) {
    Rectangle2D b = getNodeStyle(node).bounds;
    return new NodeBounds(b.getX(), b.getY(), b.getWidth(), b.getHeight());
  }

  public double getWidth(Node node) {
    return getNodeStyle(node).bounds.getWidth();
  }

  public double getHeight(Node node) {
    return getNodeStyle(node).bounds.getHeight();
  }

  public double getCenterX(Node node) {
    return getNodeStyle(node).bounds.getCenterX();
  }

  public double getCenterY(Node node) {
    return getNodeStyle(node).bounds.getCenterY();
  }

  public Point getCenter(Node node) {
    return new Point(getCenterX(node), getCenterY(node));
  }

  /** The edge's path, made on first use. */
  public EdgePath getEdgePath(Edge edge) {
    EdgePath path = paths.get(edge);
    if (path == null) new EdgePath().attach(edge);
    return paths.get(edge);
  }

  void putEdgePath(Edge edge, EdgePath path) {
    paths.put(edge, path);
  }

  void removeEdgePath(Edge edge, EdgePath path) {
    paths.remove(edge, path);
  }

  /** The source end; the source node's center until it is set. */
  public Point getSourcePoint(Edge edge) {
    Point p = getEdgePath(edge).source;
    return p != null ? p : getCenter(edge.getSource());
  }

  public Point getTargetPoint(Edge edge) {
    Point p = getEdgePath(edge).target;
    return p != null ? p : getCenter(edge.getTarget());
  }

  public void setSourcePoint(Edge edge, Point point) {
    getEdgePath(edge).setSourcePort(point);
  }

  public void setTargetPoint(Edge edge, Point point) {
    getEdgePath(edge).setTargetPort(point);
  }

  /** The edge's current layout: its ends and bends. */
  public Path getStyle(Edge edge) {
    return new Path(getSourcePoint(edge), getEdgePath(edge).bends, getTargetPoint(edge));
  }

  public void clearEdgeBends(EdgeCursor edges) {
    for (; edges.ok(); edges.advance()) getEdgePath(edges.current()).clear();
  }

  /** Covers all nodes and edge paths. */
  public Rectangle getLocalBounds() {
    Rectangle2D r = null;
    for (Node n : nodeList()) r = add(r, getNodeStyle(n).bounds);
    for (Edge e : edgeList()) {
      Path p = getStyle(e);
      r = add(r, new Rectangle2D.Double(p.getStart().x(), p.getStart().y(), 0, 0));
      for (int i = 0; i < p.size(); i++) r.add(p.getPoint(i).x(), p.getPoint(i).y());
      r.add(p.getEnd().x(), p.getEnd().y());
    }
    return r == null ? new Rectangle() : r.getBounds();
  }

  private static Rectangle2D add(Rectangle2D r, Rectangle2D s) {
    if (r == null) return (Rectangle2D) s.clone();
    r.add(s);
    return r;
  }

  public void attach(Frame frame) {
    frames.add(frame);
  }

  public void detach(Frame frame) {
    frames.remove(frame);
  }

  public List<Frame> getFrames() {
    return frames;
  }
}
