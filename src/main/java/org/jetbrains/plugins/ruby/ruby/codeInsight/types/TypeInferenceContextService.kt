/*
 * Project service that gives the type of a Ruby expression and is itself Disposable.
 * getCachedOrComputeType takes the project from the expression, so callers need no Project handle
 * of their own.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression

interface TypeInferenceContextService : Disposable {
  fun getType(expression: RExpression): RType

  companion object {
    @JvmStatic
    fun getInstance(project: Project): TypeInferenceContextService =
      project.service()

    @JvmStatic
    fun getCachedOrComputeType(expression: RExpression): RType =
      getInstance(expression.project).getType(expression)
  }
}
