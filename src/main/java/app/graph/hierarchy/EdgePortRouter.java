/*
 * Remembers, for each registered node, the shape and end points of the edges it affects, and puts
 * those edges back when the node is unregistered. registerNode starts a fresh record and fills it
 * through findEdges, updateEdge and computePorts. unregisterNode replays every recorded edge
 * through refreshEdge and applyEdgeLayout, then drops the record. End points are kept as offsets
 * scaled by the node's half size, so they follow the node if it moved or was resized in between.
 * When enabled and a hierarchy exists, port labels of group and port nodes are also captured and
 * written back.
 */
package app.graph.hierarchy;

import graph.base.DataMap;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import app.lookup.Node;
import graph.base.NodeCursor;
import graph.base.NodeList;
import app.lookup.Graph;
import graph.geom.Point;
import graph.layout.NodeBounds;
import graph.layout.Path;
import graph.layout.Style;
import graph.view.hierarchy.HierarchyManager;

import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.WeakHashMap;

public class EdgePortRouter implements Router {
  /**
   * Keys in the hierarchy's per-edge data under which storePortData keeps a map from end node to
   * PortLabel; findPortLabel reads them back.
   */
  private static final String sourcePortKey = "HierarchyManager.InterEdgeData.SOURCE_PORT";
  private static final String targetPortKey = "HierarchyManager.InterEdgeData.TARGET_PORT";

  private boolean enabled = true;
  /**
   * Maps node to EdgeRecordMap, which maps edge to EdgePortData; weak keys let an entry go once
   * its node is no longer referenced elsewhere.
   */
  private WeakHashMap recordsByNode = new WeakHashMap();

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void registerNode(Node node) {
    // Always replaces any existing record, so data from an earlier registration of the node is
    // discarded.
    EdgeRecordMap data = newRecordMap();
    recordsByNode.put(node, data);

    updateNodeEdges(node);
  }

  public void unregisterNode(Node node) {
    EdgeRecordMap data = (EdgeRecordMap) recordsByNode.get(node);
    if (data == null) return;

    // Snapshot of the recorded edges, taken because the record's map is cleared below.
    EdgeList edges = new EdgeList(EdgeRecordMap.edgeMap(data).keySet().iterator());
    updateEdges(edges, node);

    EdgeRecordMap.edgeMap(data).clear();
    recordsByNode.remove(node);
  }

  /**
   * Root nodes and graphs without a hierarchy yield no edges; a group node contributes edges of
   * all its descendants.
   */
  protected EdgeList findEdges(Node node) {
    HierarchyManager hierarchy = HierarchyManager.of(node.getOwner());

    if (hierarchy == null || hierarchy.isRoot(node)) {
      return new EdgeList();
    } else {
      if (hierarchy.isGroupNode(node))
        return collectEdgesInGroup(node, node.getOwner());
      else
        return edgesOfNode(node);
    }
  }

  protected void updateEdge(Edge edge, Node node) {
    computePorts(edge, node);
  }

  protected void refreshEdge(Edge edge, Node node) {
    // An edge with no graph reference is skipped.
    if (edge.getGraphRef() != null) applyEdgeLayout(edge, node);
  }

  private void updateNodeEdges(Node node) {
    for (EdgeCursor c = findEdges(node).getCursor(); c.ok(); c.advance())
      updateEdge(c.current(), node);
  }

  private void updateEdges(EdgeList edges, Node node) {
    for (EdgeCursor c = edges.getCursor(); c.ok(); c.advance())
      refreshEdge(c.current(), node);
  }

  /**
   * Depth-first: adds the node and every descendant to nodes, and marks each descendant, but not
   * the starting node, in contained by its index.
   */
  private void collectGroupNodes(Node node, HierarchyManager hierarchy,
      NodeList nodes, boolean[] contained) {
    nodes.add(node);

    if (hierarchy.isGroupNode(node)) {
      for (NodeCursor c = hierarchy.childrenOf(node); c.ok(); c.advance()) {
        Node child = c.current();
        contained[child.index()] = true;
        collectGroupNodes(child, hierarchy, nodes, contained);
      }
    }
  }

  protected boolean hasEdgeFlag(Edge edge, HierarchicalGraph graph) {
    DataMap map = findEdgeStyle(graph);

    return map != null && map.getBool(edge);
  }

  private EdgeList collectEdgesInGroup(Node node, Graph graph) {
    HierarchyManager hierarchy = HierarchyManager.of(graph);
    NodeList nodes = new NodeList();
    boolean[] contained = new boolean[graph.size()];
    collectGroupNodes(node, hierarchy, nodes, contained);

    EdgeList edges = new EdgeList();

    // The group node keeps all its edges; any other member keeps an edge only when its far end is
    // not a marked descendant, so edges running between two descendants are left out.
    for (NodeCursor nc = nodes.getCursor(); nc.ok(); nc.advance()) {
      Node member = nc.current();

      for (EdgeCursor c = member.edges(); c.ok(); c.advance()) {
        Edge e = c.current();

        // edges between two nodes of the collected group are only taken from the group node itself
        if (member == node || !contained[e.opposite(member).index()])
          edges.add(e);
      }
    }
    return edges;
  }

  /**
   * Falls back to the hierarchy root graph's STYLE map when this graph has none and is not the
   * root itself; null if neither has one.
   */
  private static DataMap findEdgeStyle(HierarchicalGraph graph) {
    DataMap styles = graph.getData(EdgeKeys.STYLE);
    if (styles == null && graph.getHierarchy() != null && graph.getHierarchy().getRootGraph() != graph) {
      styles = graph.getHierarchy().getRootGraph().getData(EdgeKeys.STYLE);
    }
    return styles;
  }

  private EdgeList edgesOfNode(Node node) {
    return new EdgeList(node.edges());
  }

  private EdgeRecordMap newRecordMap() {
    return new EdgeRecordMap(null);
  }

  /**
   * Unlike registerNode, reuses an existing record.
   */
  private EdgeRecordMap getOrCreateData(Node node) {
    if (recordsByNode.containsKey(node))
      return (EdgeRecordMap) recordsByNode.get(node);

    EdgeRecordMap data = newRecordMap();
    recordsByNode.put(node, data);

    return data;
  }

  /**
   * Builds one EdgePortData for the edge as seen from node and puts it in node's record, replacing
   * any earlier entry for that edge.
   */
  private void computePorts(Edge edge, Node node) {
    EdgeRecordMap data = getOrCreateData(node);

    HierarchicalGraph model = (HierarchicalGraph) edge.getGraphRef();

    Point sp = model.getSourcePoint(edge);
    Point tp = model.getTargetPoint(edge);
    Point center = model.getCenter(node);
    // Example: center x 100 and width 40 give xradius 20, so a source x of 120 becomes offset 1.0
    // and 80 becomes -1.0; a zero radius gives offset 0 instead of dividing by zero.
    double xradius = model.getWidth(node) / 2.0;
    double yradius = model.getHeight(node) / 2.0;
    // end points relative to the node center, scaled by the node's half size
    Point sourceOffset = new Point(xradius == 0 ? 0 : (sp.x() - center.x()) / xradius,
        yradius == 0 ? 0 : (sp.y() - center.y()) / yradius);
    Point targetOffset = new Point(xradius == 0 ? 0 : (tp.x() - center.x()) / xradius,
        yradius == 0 ? 0 : (tp.y() - center.y()) / yradius);

    // For a flagged edge, each end attached to this node takes its arrow value from
    // ArrowUtil.arrowOf on the current path; applyEdgeLayout hands that value back to
    // ArrowUtil.arrowOf.
    boolean flagged = hasEdgeFlag(edge, model);
    byte sourceArrow = 3;
    byte targetArrow = 3;

    if (flagged) {
      EdgePath path = model.getEdgePath(edge);
      if (edge.getSource() == node)
        sourceArrow = ArrowUtil.arrowOf(null, path, true, (byte) 0);
      if (edge.getTarget() == node)
        targetArrow = ArrowUtil.arrowOf(null, path, false, (byte) 0);
    }

    // The source and target recorded here are what isPortAdjusted later compares with the edge's
    // current ends.
    EdgePortData edgePortData = new EdgePortData(flagged, sourceArrow, targetArrow,
        new Style(model.getStyle(edge)), edge.getSource(),
        edge.getTarget());
    edgePortData.sourceOffset = sourceOffset;
    edgePortData.targetOffset = targetOffset;

    // When disabled or without a hierarchy, no port labels are recorded.
    if (getEnabled()) {
      HierarchyManager hierarchy = model.getHierarchy();

      if (hierarchy != null) {
        if (hierarchy.isGroupNode(node)) {
          boolean sourceInGroup = hierarchy.parentOf(edge.getSource()) == node;
          boolean targetInGroup = hierarchy.parentOf(edge.getTarget()) == node;

          // Only an edge with exactly one end directly inside this group crosses its border; its
          // label is kept only if it matches that inner end's node style.
          if (sourceInGroup ^ targetInGroup) {
            if (sourceInGroup) {
              PortLabel portLabel = PortLabel.of(model.getEdgePath(edge));
              if (portLabel != null && matchesPort(portLabel, model.getNodeStyle(edge.getSource())))
                edgePortData.sourceRole = portLabel;
            }
            if (targetInGroup) {
              PortLabel portLabel = PortLabel.ofTarget(model.getEdgePath(edge));
              if (portLabel != null && matchesPort(portLabel, model.getNodeStyle(edge.getTarget())))
                edgePortData.targetRole = portLabel;
            }
          }
          // Group nodes store and return here, so the port-node step below is not reached.
          data.getEdges().put(edge, edgePortData);
          return;
        }
        // For a port node, the label comes from what storePortData saved on the edge during an
        // earlier replay.
        if (hierarchy.isPortNode(node) && hierarchy.isEdgeInside(edge)) {
          if (edge.getSource() == node)
            edgePortData.sourceRole = findPortLabel(hierarchy,
                edge, node, true);
          if (edge.getTarget() == node)
            edgePortData.targetRole = findPortLabel(hierarchy,
                edge, node, false);
        }
      }
    }
    data.getEdges().put(edge, edgePortData);
  }

  private static boolean matchesPort(PortLabel portLabel, Guard nodeStyle) {
    return PortLabel.matches(portLabel, nodeStyle);
  }

  /**
   * Returns null when nothing was saved for that end; otherwise looks up the edge's hierarchy end
   * node, or, if that is not node, that end node's port under node's port key, and returns the
   * label stored for it.
   */
  private static PortLabel findPortLabel(HierarchyManager hierarchy, Edge edge,
                                         Node node, boolean source) {
    Map data = (Map) loadPortData(hierarchy, edge,
        source ? sourcePortKey : targetPortKey);

    if (data == null || data.isEmpty()) return null;

    Node portNode = source ? hierarchy.getSourceNode(edge)
        : hierarchy.getTargetNode(edge);
    Node host = portNode == node ? portNode
        : (portNode = hierarchy.portOf(portNode, hierarchy.portKeyOf(node)));

    return (PortLabel) data.get(host);
  }

  /**
   * Called from unregisterNode after node's record was found; rebuilds the edge from the stored
   * path, offsets and labels.
   */
  private void applyEdgeLayout(Edge edge, Node node) {
    EdgePortData data = (EdgePortData) ((EdgeRecordMap) recordsByNode.get(node)).getEdges().get(edge);
    if (data == null) return;

    Graph owner = node.getOwner();
    if (!(owner instanceof HierarchicalGraph)) return;
    HierarchicalGraph model = (HierarchicalGraph) owner;

    Node snode = edge.getSource();
    Node tnode = edge.getTarget();

    Path path = data.path;

    Point sp = path.getStart();
    Point tp = path.getEnd();
    double sxr = data.sourceOffset.x();
    double syr = data.sourceOffset.y();
    double txr = data.targetOffset.x();
    double tyr = data.targetOffset.y();
    // Offsets are scaled by the node's current half size: offset 1.0 on a node now 60 wide with
    // center x 200 gives sx 230.
    double sxa = sxr * model.getWidth(node) / 2;
    double sya = syr * model.getHeight(node) / 2;
    double txa = txr * model.getWidth(node) / 2;
    double tya = tyr * model.getHeight(node) / 2;
    double sx = model.getCenterX(node) + sxa;
    double sy = model.getCenterY(node) + sya;
    double tx = model.getCenterX(node) + txa;
    double ty = model.getCenterY(node) + tya;

    NodeBounds sourceBounds = model.getNodeBounds(snode);
    NodeBounds targetBounds = model.getNodeBounds(tnode);

    // keep the stored end point only while it still lies on the (slightly enlarged) end node
    Point sourcePoint;
    // Example: bounds x 0, width 40 accept sx from -1 up to but not including 41; outside that,
    // the end node's center is used.
    if (new Rectangle2D.Double(sourceBounds.x() - 1, sourceBounds.y() - 1,
        sourceBounds.width() + 2,
        sourceBounds.height() + 2).contains(sx, sy))
      sourcePoint = new Point(sx, sy);
    else
      sourcePoint = model.getCenter(snode);
    Point targetPoint;
    if (new Rectangle2D.Double(targetBounds.x() - 1, targetBounds.y() - 1,
        targetBounds.width() + 2,
        targetBounds.height() + 2).contains(tx, ty))
      targetPoint = new Point(tx, ty);
    else
      targetPoint = model.getCenter(tnode);

    // Bends are cleared, then the path is refilled with every stored point in order.
    model.clearEdgeBends(new EdgeList(edge).getCursor());

    EdgePath edgePath = model.getEdgePath(edge);
    edgePath.clear();
    int i = 0;
    boolean sadjusted = false;
    boolean tadjusted = false;

    for (; i < path.size(); i++) {
      Point p = path.getPoint(i);
      edgePath.add(p.x(), p.y());
    }
    // An adjusted end gets the recomputed point; an unadjusted one takes the stored path's start
    // or end as its port.
    sadjusted = isPortAdjusted(edge, node, true);
    tadjusted = isPortAdjusted(edge, node, false);
    if (sadjusted)
      model.setSourcePoint(edge, sourcePoint);
    else
      edgePath.setSourcePort(sp);
    if (tadjusted)
      model.setTargetPoint(edge, targetPoint);
    else
      edgePath.setTargetPort(tp);
    // Arrows are restored only on adjusted ends, and only for records with hasRouting set.
    if (data.hasRouting) {
      if (sadjusted)
        ArrowUtil.arrowOf(null, edgePath, true, data.sourceArrow);
      if (tadjusted)
        ArrowUtil.arrowOf(null, edgePath, false, data.targetArrow);
    }

    if (getEnabled()) {
      HierarchyManager hierarchy = model.getHierarchy();

      if (hierarchy != null) {
        // Each adjusted end's label is saved on the edge before the role is cleared, since
        // storePortData reads it from the record; returning skips the group step.
        if (hierarchy.isPortNode(node) && hierarchy.isEdgeInside(edge)) {
          if (sadjusted) {
            storePortData(hierarchy, edge, data, true);
            data.sourceRole = null;
          }
          if (tadjusted) {
            storePortData(hierarchy, edge, data, false);
            data.targetRole = null;
          }
          return;
        }
        // Group nodes write the labels captured in computePorts back onto the border-crossing end.
        if (hierarchy.isGroupNode(node)) {
          boolean sourceInGroup = hierarchy.parentOf(edge.getSource()) == node;
          boolean targetInGroup = hierarchy.parentOf(edge.getTarget()) == node;

          if (sourceInGroup ^ targetInGroup) {
            EdgePath path2 = model.getEdgePath(edge);
            if (sourceInGroup)
              PortLabel.applySource(data.sourceRole, path2);
            if (targetInGroup)
              PortLabel.applyTarget(data.targetRole, path2);
          }
        }
      }
    }
  }

  /**
   * Creates the node-to-label map on first use and saves it on the edge, then maps the recorded
   * end node to its label, replacing an earlier one.
   */
  private static void storePortData(HierarchyManager hierarchy, Edge edge,
                                    EdgePortData data, boolean source) {
    Node node = source ? data.sourceNode : data.targetNode;
    PortLabel label = source ? data.sourceRole : data.targetRole;
    String key = source ? sourcePortKey : targetPortKey;
    Map portData = (Map) loadPortData(hierarchy, edge, key);

    if (portData == null) {
      portData = new WeakHashMap();
      savePortData(hierarchy, edge, key, portData);
    }
    portData.put(node, label);
  }

  private static Object loadPortData(HierarchyManager hierarchy, Edge edge, String key) {
    return hierarchy.dataOf(edge).get(key);
  }

  private static void savePortData(HierarchyManager hierarchy, Edge edge,
                                   String key, Object value) {
    hierarchy.dataOf(edge).put(key, value);
  }

  /**
   * True when the recorded end node was node itself, or when the edge's end changed since
   * recording; with recorded source A and node B, true only if the source is no longer A. No
   * record means false.
   */
  protected boolean isPortAdjusted(Edge edge, Node node, boolean source) {
    EdgeRecordMap data = (EdgeRecordMap) recordsByNode.get(node);
    if (data == null) return false;

    EdgePortData edgePortData = (EdgePortData) data.getEdges().get(edge);

    if (edgePortData == null) return false;

    if (source)
      return edgePortData.sourceNode != node ? edgePortData.sourceNode != edge.getSource() : true;
    else
      return edgePortData.targetNode != node ? edgePortData.targetNode != edge.getTarget() : true;
  }
}
