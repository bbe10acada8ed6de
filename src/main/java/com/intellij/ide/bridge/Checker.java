package com.intellij.ide.bridge;

import com.intellij.shared.state.SavedState;

/** A licence check over a saved state; a state that fails it throws a {@link Failure}. */
@FunctionalInterface
public interface Checker {
  boolean check(SavedState state);
}
