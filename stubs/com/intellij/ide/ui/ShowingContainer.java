// Stand-in for the IDE platform's hidden container that keeps components "showing" while a client shows them
// (so they lay out and paint though no backend window holds them).
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ShowingContainer extends JPanel {
  private static final Map<Project, ShowingContainer> ourContainers = new WeakHashMap<>();
  private static final ShowingContainer ourAppContainer = new ShowingContainer();

  public static synchronized ShowingContainer getInstance(Project project) {
    return project == null ? ourAppContainer : ourContainers.computeIfAbsent(project, p -> new ShowingContainer());
  }

  public void add(JComponent component) {
    super.add(component);
  }

  public void remove(JComponent component) {
    super.remove(component);
  }
}
