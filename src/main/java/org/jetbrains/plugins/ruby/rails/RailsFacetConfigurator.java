/*
 * Attaches a Rails facet when a directory opened as a project contains a Rails application. It
 * takes the project's first existing module, or obtains one through the shared module Ref when the
 * project has none, and then configures the facet on that module.
 */
package org.jetbrains.plugins.ruby.rails;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.CreateModuleKt;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.facet.RailsFacetUtil;

final class RailsFacetConfigurator implements DirectoryProjectConfigurator {
  @Override
  public void configureProject(final @NotNull Project project, final @NotNull VirtualFile baseDir,
                               @NotNull Ref<Module> moduleRef, boolean isProjectCreatedWithWizard) {
    Module module;
    Module[] modules = ModuleManager.getInstance(project).getModules();
    if (modules.length > 0) {
      // When several modules exist, only the first one gets the facet.
      module = modules[0];
    } else {
      // Runs only for a project without modules; the module is obtained before the Rails check, so
      // it can exist even when no facet follows.
      module = CreateModuleKt.getOrInitializeModule(moduleRef, project, baseDir);
    }
    if (RailsUtil.containsRailsApp(baseDir.getPath())) {
      RailsFacetUtil.configureRailsFacet(baseDir, module);
    }
  }
}
