// Stand-in for the graph-drawing library used by the graph hierarchy (Style).
package graph.layout;

/** An edge's layout (ends and bends) as a path; the copy constructor snapshots it. */
public class Style extends Path {
  public Style(Path path) {
    super(path.getStart(), pointsOf(path), path.getEnd());
  }

  private static java.util.List<graph.geom.Point> pointsOf(Path path) {
    java.util.List<graph.geom.Point> points = new java.util.ArrayList<>();
    for (int i = 0; i < path.size(); i++) points.add(path.getPoint(i));
    return points;
  }
}
