/*
 * Collects the nodes that a hierarchy visitor reports into a list the caller supplies and reads
 * after the walk.
 */
package app.graph.hierarchy;

import app.lookup.Node;
import graph.view.hierarchy.Visitor;

import java.util.ArrayList;

class RenderOrderCollector implements Visitor {
  private final ArrayList renderOrder;
  private final RenderPass renderPass;

  RenderOrderCollector(RenderPass renderPass, ArrayList list) {
    this.renderPass = renderPass;
    // The caller's list is held by reference, so each added node appears in it directly.
    renderOrder = list;
  }

  /**
   * Appends to the caller's list in visit order.
   */
  public void visitNode(Node node) {
    renderOrder.add(node);
  }
}
