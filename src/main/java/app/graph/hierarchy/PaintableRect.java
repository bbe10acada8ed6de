/*
 * Rectangle that paints itself through the vector panel's renderer, passing its own bounds, its
 * value and the renderer's style.
 */
package app.graph.hierarchy;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintableRect extends Rectangle implements Drawable {
  int index;
  public double value;
  private final VectorPanel vector;

  PaintableRect(VectorPanel vector) {
    super();
    this.vector = vector;
  }

  public void paint(Graphics2D g) {
    VectorPanel.getRenderer(vector).draw(g, x, y, width, height, value, VectorPanel.getRenderer(vector).style);
  }
}
