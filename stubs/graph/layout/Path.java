// Stand-in for the graph-drawing library used by the graph hierarchy (Path).
package graph.layout;

import graph.geom.Point;

import java.util.ArrayList;
import java.util.List;

/** A polyline from a start point over its points to an end point. */
public class Path {
  private final Point start;
  private final Point end;
  private final List<Point> points;

  public Path(Point start, List<Point> points, Point end) {
    this.start = start;
    this.points = new ArrayList<>(points);
    this.end = end;
  }

  public Point getStart() {
    return start;
  }

  public Point getEnd() {
    return end;
  }

  /** The number of points between start and end. */
  public int size() {
    return points.size();
  }

  public Point getPoint(int i) {
    return points.get(i);
  }
}
