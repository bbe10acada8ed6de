package com.intellij.ide.bridge;

/** An identifier read from a saved record's text. */
public record Identifier(String value) {
}
