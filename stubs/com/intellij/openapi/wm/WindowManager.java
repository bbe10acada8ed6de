// Stand-in for the IDE platform's window manager: the focused component, from AWT's focus manager.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManager {
  private static final WindowManager ourInstance = new WindowManager();
  private final java.util.Map<Project, StatusBar> myStatusBars = new java.util.concurrent.ConcurrentHashMap<>();

  public static WindowManager getInstance() {
    return ourInstance;
  }

  public Component getFocusedComponent(Project project) {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /** The window a dialog of the project should be owned by: the active window, if any. */
  public Window suggestParentWindow(Project project) {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  /** The status bar of the project's frame; null while the project has no frame with one. */
  public StatusBar getStatusBar(Project project) {
    return myStatusBars.get(project);
  }

  /** The host opens the project's frame with its status bar. */
  public void setStatusBar(Project project, StatusBar statusBar) {
    myStatusBars.put(project, statusBar);
  }
}
