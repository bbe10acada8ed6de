// Stand-in for the graph-drawing library used by the graph hierarchy (ArrowUtil).
package app.graph.hierarchy;

/** Arrow heads of an edge path's ends. */
public final class ArrowUtil {
  private ArrowUtil() {
  }

  /** Sets the arrow of one end and returns the one it had. */
  public static byte arrowOf(Object context, EdgePath path, boolean source, byte arrow) {
    byte old = source ? path.sourceArrow : path.targetArrow;
    if (source) path.sourceArrow = arrow;
    else path.targetArrow = arrow;
    return old;
  }
}
