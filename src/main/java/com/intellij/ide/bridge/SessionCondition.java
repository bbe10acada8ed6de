package com.intellij.ide.bridge;

/** The condition that an evaluation belongs to a session. */
public final class SessionCondition {
}
