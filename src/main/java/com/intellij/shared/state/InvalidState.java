package com.intellij.shared.state;

/** A stored state that is not valid. */
public interface InvalidState extends SavedState {
}
