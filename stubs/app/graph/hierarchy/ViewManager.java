// Stand-in for the graph-drawing library used by the graph hierarchy (ViewManager).
package app.graph.hierarchy;

/** Keeps the current view; while a change is under way, a new view is shown. */
public class ViewManager {
  private View current;
  private View shown;
  private boolean changing;
  private View stopped;

  public static boolean isChanging(ViewManager manager) {
    return manager.changing;
  }

  public static View getCurrent(ViewManager manager) {
    return manager.current;
  }

  public static void setCurrent(ViewManager manager, View view) {
    manager.current = view;
  }

  public void setChanging(boolean changing) {
    this.changing = changing;
  }

  public void stopAnimation(View view) {
    stopped = view;
  }

  public void show(View view) {
    shown = view;
  }

  public View getShown() {
    return shown;
  }

  public View getStopped() {
    return stopped;
  }
}
