// Stand-in for the IDE platform's extension that contributes a code style settings page.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.options.Configurable;

public abstract class CodeStyleSettingsProvider {
  public abstract Configurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings);

  public String getConfigurableDisplayName() {
    return null;
  }

  public String getConfigurableId() {
    return null;
  }
}
