// Stand-in for the IDE platform's code style panel: the editor of one settings copy, shown beside the settings in effect.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractPanel {
  private final CodeStyleSettings myCurrentSettings;
  private final CodeStyleSettings mySettings;

  protected CodeStyleAbstractPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    myCurrentSettings = currentSettings;
    mySettings = settings;
  }

  public CodeStyleSettings getCurrentSettings() {
    return myCurrentSettings;
  }

  public CodeStyleSettings getSettings() {
    return mySettings;
  }

  public abstract JComponent getPanel();
}
