/*
 * On startup of any non-default project, requests the run-configuration manager of each module
 * that is not disposed, so the manager instance gets created.
 */
package org.jetbrains.plugins.ruby

import com.intellij.execution.impl.ModuleRunConfigurationManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

private class RubyModuleRunConfigurationProjectActivity : ProjectActivity {

  override suspend fun execute(project: Project) {
    if (project.isDefault) return

    // The returned manager is discarded; the call is made only for its side effect of creating it.
    ModuleManager.getInstance(project).modules
      .filter { module -> !module.isDisposed }
      .forEach { module -> ModuleRunConfigurationManager.getInstance(module) }
  }
}
