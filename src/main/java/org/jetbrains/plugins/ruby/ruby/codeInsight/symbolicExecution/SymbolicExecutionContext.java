package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution;

/**
 * The symbolic values known at one point of a symbolic execution.
 */
public interface SymbolicExecutionContext {
}
