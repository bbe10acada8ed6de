// Stand-in for the IDE platform's processor that updates a shown popup (here the quick documentation one) for another element.
package com.intellij.ui.popup;

import com.intellij.openapi.project.Project;

public class PopupUpdateProcessor {
  private final Project myProject;

  public PopupUpdateProcessor(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }
}
