package com.intellij.ide.bridge;

import com.intellij.shared.state.SavedState;

/** A saved state that hands its check on to another. */
public interface Delegate extends SavedState {
}
