// Stand-in for the IDE platform's task with progress. A queued background task runs at once in the calling thread
// where there is no display (as the IDE runs it headless), else on a pooled thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public abstract class Task {
  private final Project myProject;
  private final String myTitle;

  protected Task(Project project, String title) {
    myProject = project;
    myTitle = title;
  }

  public Project getProject() {
    return myProject;
  }

  public String getTitle() {
    return myTitle;
  }

  public abstract void run(ProgressIndicator indicator);

  public abstract void queue();

  public abstract static class Backgroundable extends Task {
    private final boolean myCanBeCancelled;

    protected Backgroundable(Project project, String title, boolean canBeCancelled) {
      super(project, title);
      myCanBeCancelled = canBeCancelled;
    }

    public boolean isCancellable() {
      return myCanBeCancelled;
    }

    @Override
    public void queue() {
      ProgressIndicator indicator = new ProgressIndicator() {
      };
      if (ApplicationManager.getApplication().isHeadlessEnvironment()) {
        run(indicator);
      }
      else {
        ApplicationManager.getApplication().executeOnPooledThread(() -> run(indicator));
      }
    }
  }
}
