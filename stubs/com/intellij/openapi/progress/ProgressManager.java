// Stand-in for the IDE platform's progress manager: this host runs no cancellable background tasks, so nothing is ever cancelled.
package com.intellij.openapi.progress;

public final class ProgressManager {
  private ProgressManager() {
  }

  public static void checkCanceled() {
  }
}
