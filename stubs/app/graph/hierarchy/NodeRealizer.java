// Stand-in for the graph-drawing library used by the graph hierarchy (NodeRealizer).
package app.graph.hierarchy;

/** A node drawn from a named configuration: style and labels follow its config. */
public class NodeRealizer {
  public RealizerConfig config;
  private NodeStyleConfig style;
  private NodeLabelConfig labels;

  public void updateStyle() {
    style = config.nodeStyleConfig;
  }

  public void updateLabels() {
    labels = config.nodeLabelConfig;
  }

  public NodeStyleConfig getStyle() {
    return style;
  }

  public NodeLabelConfig getLabels() {
    return labels;
  }
}
