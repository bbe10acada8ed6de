// Stand-in for the IDE platform's code style settings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public class CodeStyleSettings {
  public static String generateConfigurableIdByLanguage(Language language) {
    return "preferences.sourceCode." + language.getID();
  }
}
