package com.intellij.ide.bridge;

/** The state a session host keeps about its session. */
public interface SessionState {
}
