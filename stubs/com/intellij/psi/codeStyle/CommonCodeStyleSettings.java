// Stand-in for the IDE platform's code style settings common to all languages (of one language): spaces and indents.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public class CommonCodeStyleSettings {
  private final Language myLanguage;
  private final IndentOptions myIndentOptions = new IndentOptions();
  public boolean SPACE_WITHIN_BRACKETS;
  public boolean SPACE_WITHIN_BRACES;

  public CommonCodeStyleSettings(Language language) {
    myLanguage = language;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  public IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  @Override
  public String toString() {
    return myLanguage.getID() + ": indent " + myIndentOptions.INDENT_SIZE + ", continuation " + myIndentOptions.CONTINUATION_INDENT_SIZE
           + ", spaces within brackets " + SPACE_WITHIN_BRACKETS + ", within braces " + SPACE_WITHIN_BRACES;
  }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER;
  }
}
