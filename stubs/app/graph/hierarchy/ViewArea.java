// Stand-in for the graph-drawing library used by the graph hierarchy (ViewArea).
package app.graph.hierarchy;

import java.awt.Rectangle;

public interface ViewArea {
  Rectangle getBounds();
}
