package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure

import com.intellij.psi.PsiElement
import org.jetbrains.annotations.ApiStatus

/**
 * Symbol whose presentable name may depend on the given anchor element.
 */
@ApiStatus.Experimental
interface PresentableLegacySymbol {

  /**
   * anchorElement may be null, so the name cannot depend on it.
   */
  fun getPresentableName(anchorElement: PsiElement?): String
}
