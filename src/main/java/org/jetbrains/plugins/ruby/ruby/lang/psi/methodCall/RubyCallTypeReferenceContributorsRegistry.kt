/*
 * Service that maps each call type to its reference contributors. The map is filled once, while
 * the service is built, by asking every provider extension to register its own. createReferences
 * then joins the references from all contributors for the call's type, in the order they were
 * registered.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiReference
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement

private val EP =
    ExtensionPointName<RubyCallTypeReferenceContributor.Provider>("org.jetbrains.plugins.ruby.callTypeReferenceContributorsProvider")

@Service
class RubyCallTypeReferenceContributorsRegistry() {
    // The map keeps insertion order. Registering a call type again reuses its key and appends the
    // contributor.
    private val contributors: MutableMap<RubyCallType<*>, MutableList<RubyCallTypeReferenceContributor>> =
        LinkedHashMap()

    init {
        for (provider in EP.extensions) {
            provider.registerContributors(this)
        }
    }

    fun registerContributor(callType: RubyCallType<*>, contributor: RubyCallTypeReferenceContributor) {
        contributors.getOrPut(callType) { ArrayList() }.add(contributor)
    }

    companion object {
        @JvmStatic
        fun createReferences(
            callType: RubyCallType<*>,
            rCall: RPossibleCall,
            arguments: MutableList<out RPsiElement>
        ): List<PsiReference> {
            val service = service<RubyCallTypeReferenceContributorsRegistry>()
            // A call type with no contributors gets an empty list.
            return service.contributors[callType]?.flatMap { it.createReferences(callType, rCall, arguments) } ?: listOf()
        }
    }
}
