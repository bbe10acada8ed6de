// Stand-in for the IDE platform's module: a part of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

public interface Module extends ComponentManager, UserDataHolder {
  default String getName() {
    return toString();
  }

  default Project getProject() {
    throw new UnsupportedOperationException("Module outside any project: " + this);
  }

  default boolean isDisposed() {
    return false;
  }

  /** The id of the module's type, e.g. a Ruby module's; null where the module has no type. */
  default String getModuleTypeName() {
    return null;
  }
}
