/*
 * Paints a fixed 16-pixel square Swing icon: a white 14-pixel square with an antialiased black
 * 12-pixel circle centred inside it.
 */
package app.graph.hierarchy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

class CircleIcon implements Icon {
  private final PropertyPanel property;

  CircleIcon(PropertyPanel property) {
    super();
    this.property = property;
  }

  public void paintIcon(Component component, Graphics graphics, int x, int y) {
    // Draws on a copy so the colour and hint changes do not reach the caller's graphics; the copy
    // is disposed at the end.
    Graphics g = graphics.create();
    g.setColor(Color.white);
    g.fillRect(x + 1, y + 1, 14, 14);
    g.setColor(Color.black);
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.fillOval(x + 2, y + 2, 12, 12);
    g.dispose();
  }

  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }

}
