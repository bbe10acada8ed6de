// Stand-in for the graph-drawing library used by the graph hierarchy (VectorPanel).
package app.graph.hierarchy;

import java.awt.Color;
import java.awt.Graphics2D;

/** A panel of value bars drawn by its renderer. */
public class VectorPanel {
  private final Renderer renderer;

  public VectorPanel(Renderer renderer) {
    this.renderer = renderer;
  }

  public static Renderer getRenderer(VectorPanel panel) {
    return panel.renderer;
  }

  /** Fills the left part of a box in proportion to a value from 0 to 1, and outlines the box. */
  public static class Renderer {
    public Color style = Color.BLUE;

    public void draw(Graphics2D g, int x, int y, int width, int height, double value, Color color) {
      g.setColor(color);
      g.fillRect(x, y, (int) Math.round(width * Math.max(0, Math.min(1, value))), height);
      g.drawRect(x, y, width - 1, height - 1);
    }
  }
}
