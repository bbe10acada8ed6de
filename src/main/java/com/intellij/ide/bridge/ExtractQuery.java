package com.intellij.ide.bridge;

/** The query that extracts an evaluation's value. */
public final class ExtractQuery {
}
