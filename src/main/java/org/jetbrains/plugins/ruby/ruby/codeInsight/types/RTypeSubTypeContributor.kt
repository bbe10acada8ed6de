package org.jetbrains.plugins.ruby.ruby.codeInsight.types

import com.intellij.util.ThreeState

/**
 * Contributes logic to check if type is subtype of other type
 */
interface RTypeSubTypeContributor {
  /**
   * UNSURE lets a contributor leave the decision to others.
   */
  fun isSubTypeOf(child: RType, parent: RType): ThreeState

  companion object {
    @JvmStatic
    fun all(): List<RTypeSubTypeContributor> = EP_NAME.extensionList
  }
}
