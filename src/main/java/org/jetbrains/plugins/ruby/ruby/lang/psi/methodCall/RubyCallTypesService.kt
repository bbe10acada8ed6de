/*
 * Service interface that evaluates a call argument to a StringValue and can skip hash arguments.
 * instance() fetches the implementation through service().
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.openapi.components.service
import org.jetbrains.plugins.ruby.ruby.codeInsight.values.StringValue
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement

interface RubyCallTypesService {
    fun evaluateArgument(element: RPsiElement?, skipHashArguments: Boolean): StringValue

    companion object {
        @JvmStatic
        fun instance(): RubyCallTypesService = service()
    }
}
