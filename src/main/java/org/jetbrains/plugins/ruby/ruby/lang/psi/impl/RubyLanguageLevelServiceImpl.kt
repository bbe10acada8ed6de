package org.jetbrains.plugins.ruby.ruby.lang.psi.impl

import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.RModuleUtil
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel

/** The language level of an element: that of the Ruby SDK of its module, else of the project's SDK. */
class RubyLanguageLevelServiceImpl(private val project: Project) : RubyLanguageLevelService {
  override fun languageLevel(element: PsiElement): LanguageLevel {
    val sdk = ModuleUtilCore.findModuleForPsiElement(element)?.let { RModuleUtil.getInstance().findRubySdkForModule(it) }
              ?: ProjectRootManager.getInstance(project).projectSdk
    return RubyLanguageLevelService.getEffectiveLanguageLevel(sdk)
  }
}
