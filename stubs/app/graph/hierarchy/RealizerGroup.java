// Stand-in for the graph-drawing library used by the graph hierarchy (RealizerGroup).
package app.graph.hierarchy;

import java.util.ArrayList;
import java.util.List;

/** A group of realizers. */
public class RealizerGroup {
  private final List<Object> realizers = new ArrayList<>();

  public RealizerGroup(List<?> realizers) {
    this.realizers.addAll(realizers);
  }

  public static List<Object> getRealizers(RealizerGroup group) {
    return group.realizers;
  }
}
