package org.jetbrains.plugins.ruby.ruby.codeInsight.annotations;

/**
 * What the YARD tags of a method say about it.
 */
public interface YARDMethodData {
}
