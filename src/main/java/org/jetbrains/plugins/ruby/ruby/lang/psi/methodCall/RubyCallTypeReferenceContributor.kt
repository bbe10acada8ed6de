/*
 * Contract for code that builds PSI references from the arguments of a call of one call type.
 * Provider implementations register contributors with the registry.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.psi.PsiReference
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement

interface RubyCallTypeReferenceContributor {
    fun createReferences(callType: RubyCallType<*>, rCall: RPossibleCall, arguments: List<RPsiElement>): List<PsiReference>

    interface Provider {
        fun registerContributors(registry: RubyCallTypeReferenceContributorsRegistry)
    }
}
