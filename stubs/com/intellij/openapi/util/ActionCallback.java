// Stand-in for the IDE platform's ActionCallback: a result that is done or rejected, with callbacks.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here can be rejected, unlike the platform's ActionCallback, which can also fail.
 */
public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback();

  static {
    DONE.setDone();
  }

  private boolean myDone;
  private final List<Runnable> myOnDone = new ArrayList<>();

  public synchronized boolean isDone() {
    return myDone;
  }

  public void setDone() {
    List<Runnable> toRun;
    synchronized (this) {
      if (myDone) return;
      myDone = true;
      toRun = new ArrayList<>(myOnDone);
      myOnDone.clear();
    }
    toRun.forEach(Runnable::run);
  }

  public ActionCallback doWhenDone(Runnable runnable) {
    synchronized (this) {
      if (!myDone) {
        myOnDone.add(runnable);
        return this;
      }
    }
    runnable.run();
    return this;
  }
}
