// Stand-in for the IDE platform's low-memory watcher: listeners run when the host signals low memory.
package com.intellij.openapi.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LowMemoryWatcher {
  private static final List<LowMemoryWatcher> ourWatchers = new CopyOnWriteArrayList<>();
  private final Runnable myRunnable;

  private LowMemoryWatcher(Runnable runnable) {
    myRunnable = runnable;
  }

  public static LowMemoryWatcher register(Runnable runnable) {
    LowMemoryWatcher watcher = new LowMemoryWatcher(runnable);
    ourWatchers.add(watcher);
    return watcher;
  }

  public void stop() {
    ourWatchers.remove(this);
  }

  /** The host's signal that memory runs low: every registered listener runs. */
  public static void onLowMemorySignalReceived() {
    for (LowMemoryWatcher watcher : ourWatchers) watcher.myRunnable.run();
  }
}
