package org.jetbrains.plugins.slim.settings;

/** Code style of Slim: the tab width with which the lexer measures indents. */
public final class SlimLanguageCodeStyleSettingsProvider {
  public static final int TAB_SIZE = 4;

  private SlimLanguageCodeStyleSettingsProvider() {
  }
}
