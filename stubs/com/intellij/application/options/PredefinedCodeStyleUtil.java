// Stand-in for the IDE platform's helpers of predefined code styles: whether a project's settings already are what
// the style sets, and setting it.
package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;

public final class PredefinedCodeStyleUtil {
  private PredefinedCodeStyleUtil() {
  }

  public static boolean isCodeStyleSet(Project project, PredefinedCodeStyle style) {
    CodeStyleSettings current = CodeStyleSettingsManager.getInstance(project).getMainProjectCodeStyle();
    CodeStyleSettings styled = new CodeStyleSettings();
    style.apply(styled);
    return current.getCommonSettings(style.getLanguage()).toString().equals(styled.getCommonSettings(style.getLanguage()).toString());
  }

  public static void setCodeStylesToProject(Project project, PredefinedCodeStyle style) {
    style.apply(CodeStyleSettingsManager.getInstance(project).getMainProjectCodeStyle());
  }
}
