// Stand-in for the IDE platform's recursion manager: a computation for a key that is already being computed in this
// thread is prevented (gives null), and results computed meanwhile must not be cached.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.Set;

public final class RecursionManager {
  private static final ThreadLocal<Set<Object>> ourInProgress = ThreadLocal.withInitial(HashSet::new);
  private static final ThreadLocal<int[]> ourPreventions = ThreadLocal.withInitial(() -> new int[1]);

  private RecursionManager() {
  }

  /** The computation's result, or null if the key is already being computed in this thread. */
  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    Set<Object> inProgress = ourInProgress.get();
    if (!inProgress.add(key)) {
      ourPreventions.get()[0]++;
      return null;
    }
    try {
      return computation.compute();
    }
    finally {
      inProgress.remove(key);
    }
  }

  public static RecursionGuard.StackStamp markStack() {
    int[] preventions = ourPreventions.get();
    int mark = preventions[0];
    return () -> preventions[0] == mark;
  }
}
