// Stand-in for the graph-drawing library used by 001_app (ViewArea).
package app.graph.hierarchy;

import java.awt.Rectangle;

public interface ViewArea {
  Rectangle getBounds();
}
