package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

/**
 * A symbolic expression for a method call.
 */
public interface SymbolicCall extends SymbolicExpression {
  /**
   * One argument of the call.
   */
  interface SymbolicArgumentInfo {
  }
}
