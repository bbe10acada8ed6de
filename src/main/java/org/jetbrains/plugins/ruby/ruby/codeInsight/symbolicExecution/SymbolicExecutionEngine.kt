/*
 * Runs symbolic execution and exposes what it produced as a result.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution

interface SymbolicExecutionEngine {
  fun performSymbolicExecution()
  val result: SymbolicExecutionResult
}
