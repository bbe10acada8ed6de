/*
 * Clears the folder browser's dragged item when the drag of this handler's item ends.
 */
package app.graph.hierarchy;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter {
  private final GraphItem item;
  private final FolderBrowser folderBrowser;

  DragEndHandler(FolderBrowser folderBrowser, GraphItem item) {
    this.folderBrowser = folderBrowser;
    this.item = item;
  }

  public void dragDropEnd(DragSourceDropEvent dsde) {
    // Clears only when the dragged item is still this one, so a different item's drag state is
    // kept.
    if (FolderBrowser.getDraggedItem(folderBrowser) == item) {
      FolderBrowser.setDraggedItem(folderBrowser, null);
      FolderBrowser.setDraggedItem(folderBrowser, null);
    }
  }
}
