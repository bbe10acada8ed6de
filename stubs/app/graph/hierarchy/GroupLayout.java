// Stand-in for the graph-drawing library used by the graph hierarchy (GroupLayout).
package app.graph.hierarchy;

import app.lookup.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** Overlays of a group canvas: a hovered node and a selected item, shown while visible. */
public class GroupLayout {
  private final HierarchicalGraph canvas;
  private boolean visible = true;
  private boolean enabled = true;
  private ViewItem selected;
  private Node hovered;

  public GroupLayout(HierarchicalGraph canvas) {
    this.canvas = canvas;
  }

  public static boolean isVisible(GroupLayout layout) {
    return layout.visible;
  }

  public static ViewItem getSelected(GroupLayout layout) {
    return layout.selected;
  }

  public static Node getHovered(GroupLayout layout) {
    return layout.hovered;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setSelected(ViewItem selected) {
    this.selected = selected;
  }

  public void setHovered(Node hovered) {
    this.hovered = hovered;
  }

  public boolean isEnabledFlag() {
    return enabled;
  }

  public HierarchicalGraph getCanvas() {
    return canvas;
  }

  /** The hover outline: the style's bounds grown by 2. */
  public Rectangle2D getBoundsOf(Guard style) {
    Rectangle2D b = style.bounds;
    return new Rectangle2D.Double(b.getX() - 2, b.getY() - 2, b.getWidth() + 4, b.getHeight() + 4);
  }

  public void paintHovered(Graphics2D g, Guard style) {
    g.setColor(Color.ORANGE);
    g.draw(getBoundsOf(style));
  }

  public void paintSelection(Graphics2D g, ViewItem item) {
    g.setColor(Color.RED);
    g.draw(new Rectangle2D.Double(item.getX(), item.getY(), item.getBounds().width(), item.getBounds().height()));
  }
}
