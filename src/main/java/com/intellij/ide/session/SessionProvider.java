package com.intellij.ide.session;

/** Provides a remote session's id, data, date, state, vendor and attempts, all reached through hidden ids. */
public interface SessionProvider {
}
