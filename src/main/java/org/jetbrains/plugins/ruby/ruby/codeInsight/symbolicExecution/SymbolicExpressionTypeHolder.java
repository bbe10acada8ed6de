package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution;

/**
 * Holds the types that symbolic expressions are given.
 */
public interface SymbolicExpressionTypeHolder {
}
