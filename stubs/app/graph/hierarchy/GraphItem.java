// Stand-in for the graph-drawing library used by the graph hierarchy (GraphItem).
package app.graph.hierarchy;

import app.lookup.Node;

import java.util.List;

/** An item shown as a node: its labels, the info its node is built from, and the node. */
public class GraphItem {
  /** Extra checks of the library; off. */
  public static boolean strictMode;

  private final Object nodeInfo;
  private final List<String> labels;
  private Node node;

  public GraphItem(Object nodeInfo, String... labels) {
    this.nodeInfo = nodeInfo;
    this.labels = List.of(labels);
  }

  public Object getNodeInfo() {
    return nodeInfo;
  }

  public int getLabelCount() {
    return labels.size();
  }

  public String getLabelText() {
    return labels.isEmpty() ? null : labels.get(0);
  }

  public void setNode(Node node) {
    this.node = node;
  }

  public Node getNode() {
    return node;
  }
}
