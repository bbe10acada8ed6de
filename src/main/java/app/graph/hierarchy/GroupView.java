/*
 * Paints a group's first edge path plus its GroupLayout's hover or selection overlay, and reports
 * bounds that cover them.
 */
package app.graph.hierarchy;

import graph.geom.Rect;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class GroupView extends HierarchicalGraph implements Drawable {
  private final GroupLayout layout;

  GroupView(GroupLayout groupLayout) {
    layout = groupLayout;
  }

  public void paint(Graphics2D graphics) {
    getEdgePath(getFirstEdge()).paint(graphics);
    if (GroupLayout.isVisible(layout)) {
      // A selection wins: when the layout is enabled and something is selected, the hover overlay
      // is not painted.
      if (layout.isEnabledFlag() && GroupLayout.getSelected(layout) != null) {
        layout.paintSelection(graphics, GroupLayout.getSelected(layout));
        return;
      }
      if (GroupLayout.getHovered(layout) != null) {
        layout.paintHovered(graphics, layout.getCanvas().getEdgeStyle(GroupLayout.getHovered(layout)));
      }
    }
  }

  /**
   * Unlike paint, the bounds take in the hovered style and the selected rectangle together when
   * both are present.
   */
  public Rectangle getBounds() {
    Rectangle bounds = getLocalBounds();
    if (GroupLayout.isVisible(layout)) {
      if (GroupLayout.getHovered(layout) != null) {
        Guard style = layout.getCanvas().getEdgeStyle(GroupLayout.getHovered(layout));
        bounds = bounds.union(layout.getBoundsOf(style).getBounds()).getBounds();
      }
      if (layout.isEnabledFlag() && GroupLayout.getSelected(layout) != null) {
        Rect rect = GroupLayout.getSelected(layout).getBounds();
        // Adding two opposite corners stretches the bounds over the whole selected rectangle.
        bounds.add(rect.x(), rect.y());
        bounds.add(rect.x() + rect.width(), rect.y() + rect.height());
      }
    }
    return bounds;
  }
}
