// Stand-in for the IDE platform's project service that keeps the status bar widgets of the registered factories:
// an update creates the widget of an available factory and drops that of an unavailable one.
package com.intellij.openapi.wm.impl.status.widget;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.StatusBarWidgetFactory;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatusBarWidgetsManager {
  private final Project myProject;
  private final List<StatusBarWidgetFactory> myFactories;
  private final Set<String> myCreated = ConcurrentHashMap.newKeySet();

  public StatusBarWidgetsManager(Project project, List<StatusBarWidgetFactory> factories) {
    myProject = project;
    myFactories = factories;
  }

  public void updateWidget(Class<? extends StatusBarWidgetFactory> factoryExtension) {
    for (StatusBarWidgetFactory factory : myFactories) {
      if (!factoryExtension.isInstance(factory)) continue;
      if (factory.isAvailable(myProject)) myCreated.add(factory.getId());
      else myCreated.remove(factory.getId());
    }
  }

  public boolean wasWidgetCreated(String factoryId) {
    return myCreated.contains(factoryId);
  }
}
