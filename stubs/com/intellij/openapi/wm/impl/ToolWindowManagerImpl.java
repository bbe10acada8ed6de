// Stand-in for the IDE platform's tool window manager implementation: the project's own (host) tool windows by id.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ToolWindowManagerImpl extends ToolWindowManager {
  private final Project myProject;
  private final Map<String, ToolWindow> myToolWindows = new ConcurrentHashMap<>();

  public ToolWindowManagerImpl(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  /** Adds a tool window of the host (the local IDE). */
  public void registerHostToolWindow(ToolWindow toolWindow) {
    myToolWindows.put(toolWindow.getId(), toolWindow);
  }

  @Override
  public String[] getToolWindowIds() {
    return myToolWindows.keySet().toArray(new String[0]);
  }

  @Override
  public ToolWindow getToolWindow(String id) {
    return myToolWindows.get(id);
  }

  public void activateToolWindow(String id, Runnable runnable, boolean autoFocusContents) {
    ToolWindow toolWindow = getToolWindow(id);
    if (toolWindow != null) toolWindow.activate(runnable, autoFocusContents, true);
  }
}
