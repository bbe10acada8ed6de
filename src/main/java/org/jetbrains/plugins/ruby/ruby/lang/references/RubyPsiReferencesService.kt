package org.jetbrains.plugins.ruby.ruby.lang.references

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference

interface RubyPsiReferencesService {
    companion object {
        /**
         * Lets Java callers write instance() without going through Companion.
         */
        @JvmStatic
        fun instance(): RubyPsiReferencesService {
            // Looks up the application-level service, so all callers share one implementation.
            return ApplicationManager.getApplication().service()
        }
    }

    /**
     * Returns references computed by reference providers in this context.
     *
     * @param context the context PSI element for reference providers.
     */
    fun getReferencesFromProviders(context: PsiElement): Array<PsiReference>
}
