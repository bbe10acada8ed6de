// Stand-in for the IDE platform's threading assertions: fails when called off the AWT event dispatch thread.
package com.intellij.util.concurrency;

import java.awt.EventQueue;

public final class ThreadingAssertions {
  private ThreadingAssertions() {
  }

  public static void assertEventDispatchThread() {
    if (!EventQueue.isDispatchThread()) {
      throw new IllegalStateException("Access is allowed from the event dispatch thread only, not " + Thread.currentThread().getName());
    }
  }
}
