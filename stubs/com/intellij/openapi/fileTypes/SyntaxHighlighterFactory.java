// Stand-in for the IDE platform's syntax highlighters per language, registered by the host; a language with none gets plain text (no colours).
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When no highlighter is registered for the language, getHighlightingLexer throws in this stub,
 * unlike the IDE platform's plain-text fallback highlighter, which supplies a lexer.
 */
public abstract class SyntaxHighlighterFactory {
  private static final Map<Language, SyntaxHighlighter> HIGHLIGHTERS = new ConcurrentHashMap<>();

  public static void register(Language language, SyntaxHighlighter highlighter) {
    HIGHLIGHTERS.put(language, highlighter);
  }

  public static SyntaxHighlighter getSyntaxHighlighter(Language language, Project project, VirtualFile file) {
    SyntaxHighlighter highlighter = HIGHLIGHTERS.get(language);
    return highlighter != null ? highlighter : new SyntaxHighlighterBase() {
      @Override
      public Lexer getHighlightingLexer() {
        throw new UnsupportedOperationException("No highlighting lexer for " + language);
      }

      @Override
      public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        return pack(null);
      }
    };
  }
}
