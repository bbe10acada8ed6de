// Stand-in for the graph-drawing library used by the graph hierarchy (Guard).
package app.graph.hierarchy;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

/** A node's style: its bounds, fill color and the names of the ports it offers. */
public class Guard {
  public final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, 30, 30);
  public Color color = Color.LIGHT_GRAY;
  public final Set<String> ports = new HashSet<>();

  public void paint(Graphics2D g) {
    g.setColor(color);
    g.fill(bounds);
  }
}
