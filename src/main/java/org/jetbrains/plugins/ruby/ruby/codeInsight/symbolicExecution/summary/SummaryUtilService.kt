/*
 * Application service that maps Ruby PSI elements to symbolic expressions and computes a summary
 * per method. Callers reach the implementation through instance(), which fetches it from the
 * platform service container.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary

import com.intellij.openapi.components.service
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod

interface SummaryUtilService {
  fun getSymbolicExpression(psi: RPsiElement): SymbolicExpression

  fun computeSummaryForMethod(method: RMethod): Summary

  companion object {
    @JvmStatic
    fun instance(): SummaryUtilService = service()
  }
}
