// Stand-in for the IDE platform's context of a status bar widget presentation.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface WidgetPresentationDataContext {
  Project getProject();
}
