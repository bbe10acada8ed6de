// Stand-in for the IDE platform's module manager of a project; the host registers its implementation as a project service.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public abstract class ModuleManager {
  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  public abstract Module[] getModules();

  /** Creates a module of the given type whose file is at filePath. */
  public abstract Module newModule(String filePath, String moduleTypeId);
}
