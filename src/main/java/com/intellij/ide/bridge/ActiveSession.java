package com.intellij.ide.bridge;

import com.intellij.shared.state.SavedState;

/** A saved state of an active session; its {@link Evaluation} is reached through hidden ids. */
public interface ActiveSession extends SavedState {
}
