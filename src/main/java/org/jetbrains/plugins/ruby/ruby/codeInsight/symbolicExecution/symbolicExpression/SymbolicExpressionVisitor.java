package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

/**
 * Visits symbolic expressions, giving a result of type T for each.
 */
public interface SymbolicExpressionVisitor<T> {
}
