/*
 * Application service that resolves a container with a fully qualified name to its symbol; both
 * the container and the result may be null.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure

import com.intellij.openapi.components.service
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RElementWithFQN

interface RubySymbolUtilService {
  fun getSymbolByContainer(container: RElementWithFQN?): Symbol?

  companion object {
    @JvmStatic
    fun getInstance(): RubySymbolUtilService = service()
  }
}
