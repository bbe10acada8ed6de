/*
 * Each addStep call appends a new EdgeStep tied to this builder to the inherited steps list.
 */
package app.graph.hierarchy;

import graph.view.hierarchy.HierarchyManager;

class EdgeBuilder extends EdgeBuilderBase {
  EdgeBuilder(HierarchicalGraph graph, HierarchyManager hierarchy, int edgeId) {
    super(graph, hierarchy, edgeId);
  }

  void addStep() {
    steps.add(new EdgeStep(this));
  }
}
