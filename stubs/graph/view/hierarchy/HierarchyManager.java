// Stand-in for the graph-drawing library used by the graph hierarchy (HierarchyManager).
package graph.view.hierarchy;

import app.lookup.Node;
import app.lookup.Graph;
import graph.base.Edge;
import graph.base.NodeCursor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Nesting of a graph's nodes: groups and their children, port nodes of a node by key, and data
 * per edge. A graph finds its manager through of(graph).
 */
public class HierarchyManager {
  private static final Map<Graph, HierarchyManager> managers = new WeakHashMap<>();

  // Weak, so that the map entry of a graph that is no longer used can go.
  private final WeakReference<Graph> root;
  private final Map<Node, Node> parents = new HashMap<>();
  private final Map<Node, List<Node>> children = new HashMap<>();
  private final Map<Node, Object> portKeys = new HashMap<>();
  private final Map<Edge, Map<Object, Object>> edgeData = new HashMap<>();

  public HierarchyManager(Graph root) {
    this.root = new WeakReference<>(root);
    managers.put(root, this);
  }

  public static HierarchyManager of(Graph graph) {
    return graph == null ? null : managers.get(graph);
  }

  public Graph getRootGraph() {
    return root.get();
  }

  /** True for a node outside the graphs of this hierarchy. */
  public boolean isRoot(Node node) {
    return node.getOwner() == null || of(node.getOwner()) != this;
  }

  /** Makes node a child of group; group becomes a group node. */
  public void setParent(Node node, Node group) {
    Node old = parents.put(node, group);
    if (old != null) children.get(old).remove(node);
    children.computeIfAbsent(group, g -> new ArrayList<>()).add(node);
  }

  public boolean isGroupNode(Node node) {
    return children.containsKey(node);
  }

  public NodeCursor childrenOf(Node node) {
    return new NodeCursor(children.getOrDefault(node, List.of()));
  }

  public Node parentOf(Node node) {
    return parents.get(node);
  }

  /** Makes port a port node of owner, found under key. */
  public void addPort(Node owner, Node port, Object key) {
    setParent(port, owner);
    portKeys.put(port, key);
  }

  public boolean isPortNode(Node node) {
    return portKeys.containsKey(node);
  }

  public Object portKeyOf(Node node) {
    return portKeys.get(node);
  }

  /** The port node of owner with the given key, or null. */
  public Node portOf(Node owner, Object key) {
    for (Node child : children.getOrDefault(owner, List.of()))
      if (portKeys.containsKey(child) && portKeys.get(child).equals(key)) return child;
    return null;
  }

  /** True when one end lies directly in the other, or both ends share a parent. */
  public boolean isEdgeInside(Edge edge) {
    Node sp = parentOf(edge.getSource());
    Node tp = parentOf(edge.getTarget());
    return sp == edge.getTarget() || tp == edge.getSource() || (sp != null && sp == tp);
  }

  public Node getSourceNode(Edge edge) {
    return edge.getSource();
  }

  public Node getTargetNode(Edge edge) {
    return edge.getTarget();
  }

  /** The data kept for an edge, created on first use. */
  public Map<Object, Object> dataOf(Edge edge) {
    return edgeData.computeIfAbsent(edge, e -> new HashMap<>());
  }
}
