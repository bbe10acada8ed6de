// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeBuilderBase).
package app.graph.hierarchy;

import graph.view.hierarchy.HierarchyManager;

import java.util.ArrayList;
import java.util.List;

/** Builds an edge of a graph step by step. */
public class EdgeBuilderBase {
  protected final List<EdgeStep> steps = new ArrayList<>();
  protected final HierarchicalGraph graph;
  protected final HierarchyManager hierarchy;
  protected final int edgeId;

  protected EdgeBuilderBase(HierarchicalGraph graph, HierarchyManager hierarchy, int edgeId) {
    this.graph = graph;
    this.hierarchy = hierarchy;
    this.edgeId = edgeId;
  }

  public List<EdgeStep> getSteps() {
    return steps;
  }
}
