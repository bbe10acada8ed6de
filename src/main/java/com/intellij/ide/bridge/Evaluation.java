package com.intellij.ide.bridge;

/** A value the checks evaluate conditions against; the key is the caller's lookup key. */
public final class Evaluation {
  final Object value;

  public Evaluation(long key, Object value) {
    this.value = value;
  }
}
