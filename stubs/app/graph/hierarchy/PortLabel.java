// Stand-in for the graph-drawing library used by the graph hierarchy (PortLabel).
package app.graph.hierarchy;

/** A named port an edge end is bound to. */
public class PortLabel {
  public final String name;

  public PortLabel(String name) {
    this.name = name;
  }

  public static PortLabel of(EdgePath path) {
    return path.sourceLabel;
  }

  public static PortLabel ofTarget(EdgePath path) {
    return path.targetLabel;
  }

  /** True when the node style offers a port of this name. */
  public static boolean matches(PortLabel label, Guard style) {
    return style.ports.contains(label.name);
  }

  public static void applySource(PortLabel label, EdgePath path) {
    path.sourceLabel = label;
  }

  public static void applyTarget(PortLabel label, EdgePath path) {
    path.targetLabel = label;
  }
}
