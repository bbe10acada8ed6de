package com.intellij.shared.state;

/** A stored licence state that the checks look at. */
public interface SavedState {
}
