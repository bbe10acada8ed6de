package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution;

/**
 * Creates and combines the symbolic expressions of one symbolic execution.
 */
public interface SymbolicExpressionProvider {
}
