// Stand-in for the IDE platform's action event: the data context of the invocation and the presentation to update.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  /** The data id under which a context holds the project. */
  public static final String PROJECT = "project";

  private final DataContext myDataContext;
  private final Presentation myPresentation;

  public AnActionEvent(DataContext dataContext, Presentation presentation) {
    myDataContext = dataContext;
    myPresentation = presentation;
  }

  public DataContext getDataContext() {
    return myDataContext;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }

  public Project getProject() {
    return (Project)myDataContext.getData(PROJECT);
  }
}
