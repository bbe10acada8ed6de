// Stand-in for the IDE platform's factory of a status bar widget.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface StatusBarWidgetFactory {
  String getId();

  String getDisplayName();

  default boolean isAvailable(Project project) {
    return true;
  }
}
