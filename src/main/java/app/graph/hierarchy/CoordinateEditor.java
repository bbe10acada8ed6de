/*
 * Sets one axis of a view item's location at a time, keeping the other axis at its current value.
 */
package app.graph.hierarchy;

final class CoordinateEditor implements app.editor.CoordinateTarget {
  private final ViewItem item;

  CoordinateEditor(ViewItem item) {
    this.item = item;
  }

  public void setX(double x) {
    item.setLocation(x, item.getLocation().getY());
  }

  public void setY(double y) {
    item.setLocation(item.getLocation().getX(), y);
  }
}
