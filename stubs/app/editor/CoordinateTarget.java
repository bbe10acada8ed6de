// Stand-in for the graph-drawing library used by 001_app (CoordinateTarget).
package app.editor;

public interface CoordinateTarget {
  void setX(double x);

  void setY(double y);
}
