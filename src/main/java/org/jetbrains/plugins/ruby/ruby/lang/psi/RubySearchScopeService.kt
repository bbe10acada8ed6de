/*
 * Exposes an application-level service, fetched through instance(), that builds the search scope
 * covering a project's own code and its libraries.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.search.SearchScope

interface RubySearchScopeService {
  fun getProjectAndLibrariesScope(project: Project): SearchScope

  companion object {
    @JvmStatic
    fun instance(): RubySearchScopeService = service()
  }
}
