/*
 * Exposes an application-level service that gives a displayable location string for a Ruby file,
 * possibly null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi

import com.intellij.openapi.components.service

interface RubyPsiPresentationService {
  fun getPresentableLocation(rubyFile: RFile): String?

  companion object {
    @JvmStatic
    fun instance(): RubyPsiPresentationService = service()
  }
}
