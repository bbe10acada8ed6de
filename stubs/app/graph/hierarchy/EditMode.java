// Stand-in for the graph-drawing library used by the graph hierarchy (EditMode).
package app.graph.hierarchy;

/** An edit mode with a parent mode, a pending task and a busy flag. */
public class EditMode {
  private final EditMode parent;
  private Runnable pendingTask;
  private boolean busy;
  private boolean active = true;

  public EditMode(EditMode parent) {
    this.parent = parent;
  }

  public static Runnable getPendingTask(EditMode mode) {
    return mode.pendingTask;
  }

  public static void setPendingTask(EditMode mode, Runnable task) {
    mode.pendingTask = task;
  }

  public static boolean isBusy(EditMode mode) {
    return mode.busy;
  }

  public void setBusy(boolean busy) {
    this.busy = busy;
  }

  public boolean isActive() {
    return active;
  }

  /** Hands control back to the parent mode. */
  public void reactivateParent() {
    active = false;
    if (parent != null) parent.active = true;
  }
}
