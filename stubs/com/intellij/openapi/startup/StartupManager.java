// Stand-in for the IDE platform's startup manager of a project: tasks wait until the host reports the project
// initialized, then opened, and run at once after that.
package com.intellij.openapi.startup;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

@Service
public final class StartupManager {
  private final List<Runnable> myInitialized = new ArrayList<>();
  private final List<Runnable> myOpened = new ArrayList<>();
  private boolean myIsInitialized;
  private boolean myIsOpened;

  public static StartupManager getInstance(Project project) {
    return project.getService(StartupManager.class);
  }

  public void runWhenProjectIsInitialized(Runnable action) {
    if (myIsInitialized) action.run(); else myInitialized.add(action);
  }

  public void runAfterOpened(Runnable action) {
    if (myIsOpened) action.run(); else myOpened.add(action);
  }

  /** The host has initialized the project. */
  public void projectInitialized() {
    myIsInitialized = true;
    runAll(myInitialized);
  }

  /** The host has opened the project (it is initialized by then). */
  public void projectOpened() {
    if (!myIsInitialized) projectInitialized();
    myIsOpened = true;
    runAll(myOpened);
  }

  private static void runAll(List<Runnable> actions) {
    List<Runnable> copy = new ArrayList<>(actions);
    actions.clear();
    copy.forEach(Runnable::run);
  }
}
