/*
 * Graph node optionally linked both ways with a GraphItem, whose label gives the node's text and
 * whose node info seeds copies into a HierarchicalGraph.
 */
package app.graph.hierarchy;

import app.lookup.Node;
import app.lookup.Graph;

class NamedNode extends Node {
  GraphItem item;

  protected NamedNode(HierarchicalGraph graph, GraphItem item) {
    super(graph);
    // With a null item the field stays null and no back link is made.
    if (item != null) {
      this.item = item;
      item.setNode(this);
    }
  }

  public HierarchicalGraph getNode() {
    return (HierarchicalGraph) getGraph();
  }

  /**
   * Copying into a HierarchicalGraph builds a node from the item's info; without an item, from no
   * info.
   */
  public Node createCopy(Graph node) {
    if (node instanceof HierarchicalGraph) {
      return ((HierarchicalGraph) node).createNode(item != null ? item.getNodeInfo() : null);
    }
    return super.createCopy(node);
  }

  public String toString() {
    // Uses the default text when there is no item, no label, or an empty or null label text.
    if (item != null && item.getLabelCount() > 0) {
      String title = item.getLabelText();
      if (title != null && title.length() > 0) {
        return title;
      }
    }
    return super.toString();
  }
}
