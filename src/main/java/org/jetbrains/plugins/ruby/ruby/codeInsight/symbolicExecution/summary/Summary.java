package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary;

/**
 * What symbolic execution of a method found out about it.
 */
public interface Summary {
}
