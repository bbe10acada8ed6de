// Stand-in for the IDE platform's recursion guard: its stack stamp tells whether results computed since the stamp may
// be cached, i.e. whether no recursion was prevented in this thread meanwhile.
package com.intellij.openapi.util;

public interface RecursionGuard<Key> {
  interface StackStamp {
    boolean mayCacheNow();
  }
}
