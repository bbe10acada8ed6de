// Stand-in for the IDE platform's way to run a process: in the calling thread or in the background, cancellable or not.
package com.intellij.execution;

public abstract class ExecutionMode {
  private final boolean myCancelable;

  protected ExecutionMode(boolean cancelable) {
    myCancelable = cancelable;
  }

  public boolean isCancelable() {
    return myCancelable;
  }

  public abstract boolean inBackGround();
}
