// Stand-in for the graph-drawing library used by the graph hierarchy (CoordinateTarget).
package app.editor;

public interface CoordinateTarget {
  void setX(double x);

  void setY(double y);
}
