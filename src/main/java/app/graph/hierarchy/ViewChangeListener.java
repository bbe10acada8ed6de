/*
 * Records each new view as current; while the manager is changing, it first stops the old current
 * view's animation and shows the new view.
 */
package app.graph.hierarchy;

class ViewChangeListener implements ViewListener {
  private final ViewManager manager;

  ViewChangeListener(ViewManager viewManager) {
    manager = viewManager;
  }

  public void currentViewChanged(View newCurrentView) {
    if (ViewManager.isChanging(manager)) {
      manager.stopAnimation(ViewManager.getCurrent(manager));
      manager.show(newCurrentView);
    }
    ViewManager.setCurrent(manager, newCurrentView);
  }
}
