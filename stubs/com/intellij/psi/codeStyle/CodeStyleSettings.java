// Stand-in for the IDE platform's code style settings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public class CodeStyleSettings {
  private final java.util.Map<String, CommonCodeStyleSettings> myCommonSettings = new java.util.concurrent.ConcurrentHashMap<>();

  /** The settings every language has (indents, spaces), for that language. */
  public CommonCodeStyleSettings getCommonSettings(Language language) {
    return myCommonSettings.computeIfAbsent(language.getID(), id -> new CommonCodeStyleSettings(language));
  }

  public static String generateConfigurableIdByLanguage(Language language) {
    return "preferences.sourceCode." + language.getID();
  }
}
