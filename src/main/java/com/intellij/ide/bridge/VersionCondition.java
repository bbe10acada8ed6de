package com.intellij.ide.bridge;

/** The condition that an evaluated value matches the given text. */
public record VersionCondition(String value) {
}
