package app.graph.hierarchy;

final class CoordinateEditor implements app.editor.CoordinateTarget {
  private final ViewItem graph;

  CoordinateEditor(ViewItem graph) {
    this.graph = graph;
  }

  /**
   * Each setter re-reads the current location so that only one axis changes.
   */
  public void setX(double x) {
    graph.setLocation(x, graph.getLocation().getY());
  }

  public void setY(double y) {
    graph.setLocation(graph.getLocation().getX(), y);
  }
}
