// Stand-in for the IDE platform's lazy value that is computed once under a lock and can be dropped to be computed again.
package com.intellij.util.concurrency;

import java.util.function.Supplier;

public final class SynchronizedClearableLazy<T> implements Supplier<T> {
  private final Supplier<? extends T> myInitializer;
  private T myValue;
  private boolean myComputed;

  public SynchronizedClearableLazy(Supplier<? extends T> initializer) {
    myInitializer = initializer;
  }

  public synchronized T getValue() {
    if (!myComputed) {
      myValue = myInitializer.get();
      myComputed = true;
    }
    return myValue;
  }

  @Override
  public T get() {
    return getValue();
  }

  /** Forgets the value, so the next getValue computes it again; returns the value it had, if any. */
  public synchronized T drop() {
    T value = myValue;
    myValue = null;
    myComputed = false;
    return value;
  }
}
