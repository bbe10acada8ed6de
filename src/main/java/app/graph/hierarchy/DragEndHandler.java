package app.graph.hierarchy;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter {
  private final GraphItem nr;
  private final FolderBrowser folderBrowser;

  DragEndHandler(FolderBrowser folderBrowser, GraphItem nr) {
    this.folderBrowser = folderBrowser;
    this.nr = nr;
  }

  /**
   * Clears the dragged item only if it is still the item this handler was made for, so a later
   * drag's item is left alone.
   */
  public void dragDropEnd(DragSourceDropEvent dsde) {
    if (FolderBrowser.getDraggedItem(folderBrowser) == nr) {
      FolderBrowser.setDraggedItem(folderBrowser, null);
      FolderBrowser.setDraggedItem(folderBrowser, null);
    }
  }
}
