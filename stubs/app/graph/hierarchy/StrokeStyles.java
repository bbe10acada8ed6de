// Stand-in for the graph-drawing library used by the graph hierarchy (StrokeStyles).
package app.graph.hierarchy;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** The strokes lines are drawn with. */
public final class StrokeStyles {
  public static final Stroke NORMAL = new BasicStroke(1f);
  public static final Stroke HIGHLIGHT = new BasicStroke(3f);

  private StrokeStyles() {
  }
}
