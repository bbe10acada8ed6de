// Stand-in for the IDE platform's configurator run when a directory is opened as a project.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;

public interface DirectoryProjectConfigurator {
  default boolean isEdtRequired() {
    return true;
  }

  void configureProject(Project project, VirtualFile baseDir, Ref<Module> moduleRef, boolean isProjectCreatedWithWizard);
}
