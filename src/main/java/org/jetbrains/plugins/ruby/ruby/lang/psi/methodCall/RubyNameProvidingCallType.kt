/*
 * Lets a call type read the name that an element carries, and rename it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.psi.PsiElement

interface RubyNameProvidingCallType {
    fun computeName(psiElement: PsiElement): String?

    fun setName(psiElement: PsiElement, newName: String): PsiElement
}
