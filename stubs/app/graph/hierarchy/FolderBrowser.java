// Stand-in for the graph-drawing library used by the graph hierarchy (FolderBrowser).
package app.graph.hierarchy;

/** Browser of items that can be dragged; remembers the item being dragged. */
public class FolderBrowser {
  private GraphItem draggedItem;

  public static GraphItem getDraggedItem(FolderBrowser browser) {
    return browser.draggedItem;
  }

  public static void setDraggedItem(FolderBrowser browser, GraphItem item) {
    browser.draggedItem = item;
  }
}
