package com.intellij.ide.bridge;

import com.intellij.shared.state.SavedState;

/** A saved state whose expiration check failed. */
public interface ExpirationCheckFailed extends SavedState {
}
