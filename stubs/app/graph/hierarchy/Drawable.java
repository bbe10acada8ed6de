// Stand-in for the graph-drawing library used by the graph hierarchy (Drawable).
package app.graph.hierarchy;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Drawable {
  void paint(Graphics2D graphics);

  Rectangle getBounds();
}
