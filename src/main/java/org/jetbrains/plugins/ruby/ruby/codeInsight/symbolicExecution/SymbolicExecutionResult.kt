/*
 * Holds symbolic execution output: the context after each control-flow instruction, plus a
 * method-level expression provider.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution

import com.intellij.codeInsight.controlflow.Instruction

interface SymbolicExecutionResult {
  val instruction2OutContext: Map<Instruction, SymbolicExecutionContext>
  val methodContext: SymbolicExpressionProvider
}
