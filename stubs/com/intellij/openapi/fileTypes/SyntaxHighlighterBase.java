// Stand-in for the IDE platform's syntax highlighter base class.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public abstract class SyntaxHighlighterBase implements SyntaxHighlighter {
  private static final TextAttributesKey[] EMPTY = new TextAttributesKey[0];

  protected static TextAttributesKey[] pack(TextAttributesKey key) {
    return key == null ? EMPTY : new TextAttributesKey[]{key};
  }
}
