// Stand-in for the graph-drawing library used by the graph hierarchy (EditModeTimer).
package app.graph.hierarchy;

/** Times a task of an edit mode. */
public class EditModeTimer {
  private final EditMode mode;

  public EditModeTimer(EditMode mode) {
    this.mode = mode;
  }

  public static EditMode getMode(EditModeTimer timer) {
    return timer.mode;
  }
}
