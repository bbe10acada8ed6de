// Stand-in for the graph-drawing library used by the graph hierarchy (RealizerConfig).
package app.graph.hierarchy;

import app.graph.hierarchy.group.GroupConfig;

/** A named set of configuration objects, one per type (a missing type is null). */
public class RealizerConfig {
  public final String name;
  public NodeLabelConfig nodeLabelConfig;
  /** A RouteFactory. */
  public Object routeFactory;
  public NodeStyleConfig nodeStyleConfig;
  public EdgeStyleConfig edgeStyleConfig;
  public PortConfig portConfig;
  public BendConfig bendConfig;
  public ArrowConfig arrowConfig;
  public LayoutConfig layoutConfig;
  public ViewConfig viewConfig;
  public SelectionConfig selectionConfig;
  public EdgeRealizerConfig edgeRealizerConfig;
  public GroupConfig groupConfig;
  public PathConfig pathConfig;
  public HitConfig hitConfig;
  public TextConfig textConfig;
  public ImageConfig imageConfig;
  public DecorationConfig decorationConfig;

  public RealizerConfig(String name) {
    this.name = name;
  }
}
