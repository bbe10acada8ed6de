// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeStep).
package app.graph.hierarchy;

/** One step of an edge builder. */
public class EdgeStep {
  public final EdgeBuilderBase builder;

  public EdgeStep(EdgeBuilderBase builder) {
    this.builder = builder;
  }
}
