// Stand-in for the IDE platform's project: the container of project-level services.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;

public interface Project extends ComponentManager {
  /** The template project whose settings new projects start from. */
  default boolean isDefault() {
    return false;
  }
}
