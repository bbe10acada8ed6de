package app.graph.hierarchy;

class ParentReactivator implements Runnable {
  private final EditModeTimer shape;

  ParentReactivator(EditModeTimer shape) {
    super();
    this.shape = shape;
  }

  /**
   * Acts only while this is still the mode's pending task and the mode is not busy. The pending
   * slot is cleared before the parent is reactivated.
   */
  public void run() {
    if (EditMode.getPendingTask(EditModeTimer.getMode(shape)) == this
        && !EditMode.isBusy(EditModeTimer.getMode(shape))) {
      EditMode.setPendingTask(EditModeTimer.getMode(shape), null);
      EditModeTimer.getMode(shape).reactivateParent();
    }
  }

}
