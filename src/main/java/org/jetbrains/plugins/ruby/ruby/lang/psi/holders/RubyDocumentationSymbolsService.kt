/*
 * Exposes an application-level service, fetched through instance(), that gathers documentation
 * symbols from a compound statement inside a container element and returns them in a map keyed by
 * string.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders

import com.intellij.openapi.components.service
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement

interface RubyDocumentationSymbolsService {
  fun collectDocumentationSymbols(container: PsiElement, statement: RCompoundStatement): Map<String, DocumentationSymbol<*>>

  companion object {
    @JvmStatic
    fun instance(): RubyDocumentationSymbolsService = service()
  }
}
