/*
 * Deferred task that, while it is still the mode's pending task and the mode is not busy, clears
 * that slot and reactivates the parent.
 */
package app.graph.hierarchy;

class ParentReactivator implements Runnable {
  private final EditModeTimer timer;

  ParentReactivator(EditModeTimer timer) {
    super();
    this.timer = timer;
  }

  public void run() {
    if (EditMode.getPendingTask(EditModeTimer.getMode(timer)) == this
        && !EditMode.isBusy(EditModeTimer.getMode(timer))) {
      EditMode.setPendingTask(EditModeTimer.getMode(timer), null);
      EditModeTimer.getMode(timer).reactivateParent();
    }
  }

}
