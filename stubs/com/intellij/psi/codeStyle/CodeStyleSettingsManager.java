// Stand-in for the IDE platform's manager of a project's code style settings.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service
public final class CodeStyleSettingsManager {
  private final CodeStyleSettings mySettings = new CodeStyleSettings();

  public static CodeStyleSettingsManager getInstance(Project project) {
    return project.getService(CodeStyleSettingsManager.class);
  }

  public CodeStyleSettings getMainProjectCodeStyle() {
    return mySettings;
  }
}
