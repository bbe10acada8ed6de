/*
 * Turns a SerializableType into an RType by handing it to the resolver extension registered for
 * its runtime class, passing the other context arguments through unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType

interface RubySerializableTypeResolver {
  fun resolve(
    serializableType: SerializableType,
    project: Project,
    selfType: RType?,
    invocationPoint: PsiElement?,
    anchor: Symbol?,
    nestingContext: PsiElement?
  ): RType

  companion object {
    @JvmStatic
    fun resolveType(
      serializableType: SerializableType,
      project: Project,
      selfType: RType?,
      invocationPoint: PsiElement?,
      anchor: Symbol?,
      nestingContext: PsiElement?
    ): RType {
      // The lookup is keyed by the concrete class, so each SerializableType subclass needs its own
      // registration.
      return EP.findSingle(serializableType.javaClass).resolve(serializableType, project, selfType, invocationPoint, anchor, nestingContext)
    }
  }
}
