// Stand-in for the IDE platform's named code style that a language offers to apply to a project's settings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public abstract class PredefinedCodeStyle {
  private final String myName;
  private final Language myLanguage;

  protected PredefinedCodeStyle(String name, Language language) {
    myName = name;
    myLanguage = language;
  }

  public String getName() {
    return myName;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  public abstract void apply(CodeStyleSettings settings);

  @Override
  public String toString() {
    return myName;
  }
}
