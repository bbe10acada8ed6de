// Stand-in for the IDE platform's per-module run-configuration manager (a module service): it keeps the run
// configurations stored with its module.
package com.intellij.execution.impl;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;

@Service
public final class ModuleRunConfigurationManager {
  private final Module myModule;

  public ModuleRunConfigurationManager(Module module) {
    myModule = module;
  }

  public static ModuleRunConfigurationManager getInstance(Module module) {
    return module.getService(ModuleRunConfigurationManager.class);
  }

  @Override
  public String toString() {
    return "run configurations of " + myModule.getName();
  }
}
