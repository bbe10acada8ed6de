/*
 * Works out the Ruby language level for PSI elements and SDKs. Element lookups first honor a
 * forced level from the VM options. They then move from a file with a context, or from an
 * expression fragment, to that context before asking the project's RubyLanguageLevelService. SDK
 * lookups read the level stored in the SDK's additional data, and the setter writes it there.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.plugins.ruby.RubyVMOptions
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyExpressionCodeFragment
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalDataBase

interface RubyLanguageLevelService {
  fun languageLevel(element: PsiElement): LanguageLevel?

  companion object {
    /**
     * Returns language level for the element, or the latest one if it cannot be determined
     */
    @JvmStatic
    fun getLanguageLevelByElementOrLatest(element: PsiElement?): LanguageLevel {
      return getLanguageLevelByElement(element) ?: LanguageLevel.latest()
    }

    /**
     * Returns the forced language level if set, otherwise the language level of the element's context
     */
    @JvmStatic
    fun getLanguageLevelByElement(element: PsiElement?): LanguageLevel? {
      // A forced level wins over everything, even a null element.
      RubyVMOptions.getInstance().forcedLanguageLevel?.let {
        return it
      }

      var psiElement = element
      // A file with a context is replaced by that context, so it gets the level of the place it
      // sits in.
      if (psiElement is PsiFile && psiElement.context != null) {
        psiElement = psiElement.context
      }
      if (psiElement is RubyExpressionCodeFragment) {
        psiElement = psiElement.context
      }
      if (psiElement != null) {
        return getInstance(psiElement.project).languageLevel(psiElement)
      }
      // Reached when the element is null, or is an expression fragment with no context.
      return null
    }

    /**
     * Returns effective language level for sdk.
     */
    @JvmStatic
    fun getEffectiveLanguageLevel(sdk: Sdk?): LanguageLevel {
      return if (sdk == null) {
        LanguageLevel.latest()
      }
      else {
        val rubySdkAdditionalData = sdk.sdkAdditionalData
        // When isEmpty reports the data as empty, the latest level is used; otherwise the data is
        // cast to RubySdkAdditionalDataBase to read its stored level.
        if (RubySdkAdditionalDataBase.isEmpty(rubySdkAdditionalData)) LanguageLevel.latest()
        else (rubySdkAdditionalData as RubySdkAdditionalDataBase).languageLevel
      }
    }

    /**
     * Sets effective language level for sdk.
     */
    @JvmStatic
    fun setEffectiveLanguageLevel(sdk: Sdk, level: LanguageLevel) {
      RubySdkAdditionalDataBase.modify(sdk) {
        it.languageLevel = level
      }
    }

    @JvmStatic
    fun getInstance(project: Project): RubyLanguageLevelService = project.service()

    @JvmStatic
    fun getLanguageLevel(element: PsiElement): LanguageLevel = getLanguageLevelByElementOrLatest(element)
  }
}
