/*
 * Maps token types to editor colors for Slim files. Slim token types are looked up in a static
 * table that is filled once when the class loads. A token of another language with no table entry
 * is handed on to that language's own highlighter, which is fetched from the platform once per
 * language and cached in a map shared by all instances.
 */
package org.jetbrains.plugins.slim;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.slim.lexer.SlimLexer;
import org.jetbrains.plugins.slim.psi.SlimLanguageLevel;
import org.jetbrains.plugins.slim.psi.SlimTokenTypes;

public class SlimSyntaxHighlighter extends SyntaxHighlighterBase implements SlimTokenTypes {

  /**
   * Written only in the static initializer below and only read afterwards; a Slim token type
   * missing here gets no color at all.
   */
  private static final Map<IElementType, TextAttributesKey> ATTRIBUTES = new HashMap<>();
  /**
   * Static and filled lazily by getHighlighterForLanguage, hence a ConcurrentHashMap rather than a
   * plain HashMap.
   */
  private static final Map<Language, SyntaxHighlighter> ourEmbeddedLanguageToHighlighterMap = new ConcurrentHashMap<>();

  static {
    ATTRIBUTES.put(SlimTokenTypes.TAG, SlimHighlighter.TAG);
    ATTRIBUTES.put(SlimTokenTypes.CLASS, SlimHighlighter.CLASS);
    // The CLASS_START marker and the class name share one key so both show in the same color;
    // ID_START and ID below follow the same pattern.
    ATTRIBUTES.put(SlimTokenTypes.CLASS_START, SlimHighlighter.CLASS);

    ATTRIBUTES.put(SlimTokenTypes.ID, SlimHighlighter.ID);
    ATTRIBUTES.put(SlimTokenTypes.ID_START, SlimHighlighter.ID);

    ATTRIBUTES.put(SlimTokenTypes.CODE_COMMENT, SlimHighlighter.COMMENT);
    ATTRIBUTES.put(SlimTokenTypes.HTML_COMMENT, SlimHighlighter.COMMENT);
    ATTRIBUTES.put(SlimTokenTypes.CONDITIONAL_COMMENT, SlimHighlighter.COMMENT);
    ATTRIBUTES.put(SlimTokenTypes.DOCTYPE_KWD, SlimHighlighter.DOCTYPE_KWD);
    ATTRIBUTES.put(SlimTokenTypes.INTERPOLATION_START, SlimHighlighter.INTERPOLATION);
    ATTRIBUTES.put(SlimTokenTypes.INTERPOLATION_END, SlimHighlighter.INTERPOLATION);
    ATTRIBUTES.put(SlimTokenTypes.UNESCAPED_INTERPOLATION_START, SlimHighlighter.INTERPOLATION);
    ATTRIBUTES.put(SlimTokenTypes.UNESCAPED_INTERPOLATION_END, SlimHighlighter.INTERPOLATION);
    ATTRIBUTES.put(SlimTokenTypes.STATIC_CONTENT_START, SlimHighlighter.STATIC_CONTENT);

    ATTRIBUTES.put(SlimTokenTypes.ESCAPED_CALL, SlimHighlighter.CALL);
    ATTRIBUTES.put(SlimTokenTypes.UNESCAPED_CALL, SlimHighlighter.CALL);
    ATTRIBUTES.put(SlimTokenTypes.CONTROL_CODE_START, SlimHighlighter.CALL);

    ATTRIBUTES.put(SlimTokenTypes.RUBY_CODE, SlimHighlighter.INJECTED_CODE);

    ATTRIBUTES.put(SlimTokenTypes.BAD_CHARACTER, SlimHighlighter.BAD_CHARACTER);
    ATTRIBUTES.put(SlimTokenTypes.OPEN_BRACE, SlimHighlighter.PARENTHS);
    ATTRIBUTES.put(SlimTokenTypes.CLOSE_BRACE, SlimHighlighter.PARENTHS);

    ATTRIBUTES.put(SlimTokenTypes.FILTER, SlimHighlighter.FILTER);
    ATTRIBUTES.put(SlimTokenTypes.FILTER_CONTENT, SlimHighlighter.FILTER_CONTENT);
    ATTRIBUTES.put(SlimTokenTypes.STRING_LITERAL, SlimHighlighter.STRING_INTERPOLATED);
    ATTRIBUTES.put(SlimTokenTypes.STATIC_CONTENT, SlimHighlighter.STATIC_CONTENT);

    // DOCTYPE, ATTR_NAME and EQUALS use the platform's default language colors instead of
    // Slim-specific keys.
    ATTRIBUTES.put(SlimTokenTypes.DOCTYPE, DefaultLanguageHighlighterColors.IDENTIFIER);

    ATTRIBUTES.put(SlimTokenTypes.ATTR_NAME, DefaultLanguageHighlighterColors.IDENTIFIER);
    ATTRIBUTES.put(SlimTokenTypes.EQUALS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    final TextAttributesKey ownResult = ATTRIBUTES.get(tokenType);
    // A Slim token, or a token of any language that has a table entry, is answered from the table,
    // and pack turns a missing entry into an empty array, so an unmapped Slim token stays
    // uncolored. For example, CLASS_START yields {SlimHighlighter.CLASS}, while a token of an
    // embedded language with no entry takes the else branch.
    if (tokenType.getLanguage() == SlimLanguage.INSTANCE || ownResult != null) {
      return pack(ownResult);
    } else {
      // tokens of embedded languages are highlighted by their own highlighter
      return getHighlighterForLanguage(tokenType.getLanguage()).getTokenHighlights(tokenType);
    }
  }

  @NotNull
  private static SyntaxHighlighter getHighlighterForLanguage(@NotNull final Language language) {
    // On a cache miss the highlighter is requested with no project and no file, so the language's
    // context-free highlighter is stored and reused by later calls.
    SyntaxHighlighter result = ourEmbeddedLanguageToHighlighterMap.get(language);
    if (result == null) {
      result = SyntaxHighlighterFactory.getSyntaxHighlighter(language, null, null);
      ourEmbeddedLanguageToHighlighterMap.put(language, result);
    }
    return result;
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // Passes false as the second argument, unlike createLexer in SlimParserDefinition, which
    // passes true; each call builds a new lexer.
    return new SlimLexer(SlimLanguageLevel.DEFAULT, false);
  }
}
