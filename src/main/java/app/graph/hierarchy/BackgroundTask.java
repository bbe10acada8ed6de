/*
 * Exposes a stoppable background task's thread, running state, error and result.
 */
package app.graph.hierarchy;

import graph.task.TaskResult;

public interface BackgroundTask {
  public Thread getThread();

  public void stop();

  public boolean isRunning();

  public Throwable getError();

  public TaskResult getResult();
}
