/*
 * Declares a source that produces a whole collection of documentation symbols.
 */
package org.jetbrains.plugins.ruby.rdoc.yard

import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol

interface DocumentationSymbolProducer {
  fun createDocumentationSymbols(): Collection<DocumentationSymbol<*>>
}
