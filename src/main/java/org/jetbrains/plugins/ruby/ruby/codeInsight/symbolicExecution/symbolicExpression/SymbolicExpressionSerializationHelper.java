package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

/**
 * Writes symbolic expressions of type T to stubs and reads them back.
 */
public interface SymbolicExpressionSerializationHelper<T extends SymbolicExpression> {
}
