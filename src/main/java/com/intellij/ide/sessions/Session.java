package com.intellij.ide.sessions;

/** A remote session; its id and text are reached through hidden ids. */
public interface Session {
}
