/*
 * Paints its first edge's path, then its first node's style on top; bounds are the local bounds.
 */
package app.graph.hierarchy;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class NodeView extends HierarchicalGraph implements Drawable {
  public void paint(Graphics2D graphics) {
    getEdgePath(getFirstEdge()).paint(graphics);
    getNodeStyle(getFirstNode()).paint(graphics);
  }

  public Rectangle getBounds() {
    return getLocalBounds();
  }
}
