/*
 * Separates running a string analysis from querying the possible string value of a PSI expression.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution

import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.codeInsight.values.StringValue

interface ConstantStringInferenceResult {
  fun performAnalysis()
  fun getPossibleStringRepresentation(expression: PsiElement): StringValue
}
