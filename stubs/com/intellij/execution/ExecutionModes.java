// Stand-in for the IDE platform's execution modes.
package com.intellij.execution;

public final class ExecutionModes {
  private ExecutionModes() {
  }

  /** Runs the process in the calling thread and waits for it. */
  public static final class SameThreadMode extends ExecutionMode {
    public SameThreadMode(boolean cancelable) {
      super(cancelable);
    }

    @Override
    public boolean inBackGround() {
      return false;
    }
  }
}
