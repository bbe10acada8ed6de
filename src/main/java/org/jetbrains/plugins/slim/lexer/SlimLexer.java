/*
 * Builds the Slim lexer the platform sees: a merging adapter over the generated lexer that joins
 * runs of same-typed tokens from TOKENS_2_MERGE into one token and can retype tokens for embedded
 * languages. After each advance, the token following a FILTER takes the element type of the
 * embedded provider whose name prefixes the filter text, and RUBY_CODE takes the type of the
 * provider named "ruby-slim". getTokenType reports these retyped tokens only when embedded lexing
 * was requested. The inner adapter resets the generated lexer's extra state on starts in state 0
 * and reports -1 instead of 0 when that state is not at rest.
 */
package org.jetbrains.plugins.slim.lexer;

import com.intellij.lexer.EmbeddedTokenTypesProvider;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.MergingLexerAdapter;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.plugins.slim.psi.SlimLanguageLevel;
import org.jetbrains.plugins.slim.psi.SlimTokenTypes;

public final class SlimLexer extends MergingLexerAdapter {
  /**
   * Consecutive tokens of any one of these types are returned as a single token.
   */
  private static final TokenSet TOKENS_2_MERGE = TokenSet.create(
          SlimTokenTypes.CODE_COMMENT, SlimTokenTypes.HTML_COMMENT,
          SlimTokenTypes.RUBY_CODE, SlimTokenTypes.STATIC_CONTENT, SlimTokenTypes.CONTROL_CODE_START,
          SlimTokenTypes.BAD_CHARACTER, SlimTokenTypes.FILTER_CONTENT,
          SlimTokenTypes.COFFEE_CODE, SlimTokenTypes.JAVASCRIPT_CODE, SlimTokenTypes.CSS_CODE,
          SlimTokenTypes.SASS_CODE, SlimTokenTypes.SCSS_CODE, SlimTokenTypes.LESS_CODE, SlimTokenTypes.STYLUS_CODE,
          SlimTokenTypes.STRING_LITERAL);
  private IElementType myTokenType;
  private final boolean myLexEmbeddedElements;
  /**
   * Shared by all instances and filled lazily; it stays null until a "ruby-slim" provider is
   * found, so the search repeats on each call until then.
   */
  private static Ref<IElementType> myOuterLanguageTokenType;

  public SlimLexer(SlimLanguageLevel slimLanguageLevel, boolean lexEmbeddedElements) {
    super(new SlimFlexAdapter(), TOKENS_2_MERGE);
    getSlimFlexAdapter().getSlimFlexLexer().setSlimLanguageLevel(slimLanguageLevel);
    myLexEmbeddedElements = lexEmbeddedElements;
  }

  @NotNull
  private SlimFlexAdapter getSlimFlexAdapter() {
    //noinspection ConstantConditions
    return (SlimFlexAdapter)getDelegate();
  }

  @Override
  public void advance() {
    // Clear the override first so a token that matches neither case below reports its own type.
    myTokenType = null;
    // The type and text of the token being left must be read before super.advance moves past it.
    IElementType lastTokenType = getTokenType();
    String lastTokenText = getTokenText();
    super.advance();
    if (lastTokenType == SlimTokenTypes.FILTER) {
      for (EmbeddedTokenTypesProvider embeddedTokenTypesProvider : EmbeddedTokenTypesProvider.getProviders()) {
        // Every provider is checked and the last one whose name prefixes the filter text wins; if
        // none matches, the token keeps its lexer type. Because of the else, a RUBY_CODE token
        // right after a FILTER is not retyped as ruby.
        if (lastTokenText.startsWith(embeddedTokenTypesProvider.getName())) {
          myTokenType = embeddedTokenTypesProvider.getElementType();
        }
      }
    }
    else if (super.getTokenType() == SlimTokenTypes.RUBY_CODE) {
      myTokenType = getOuterLanguageTokenType();
    }
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myTokenType = null;
    super.start(buffer, startOffset, endOffset, initialState);
    // Checks the first raw token so that a buffer starting with ruby code is retyped just as
    // advance does for later tokens.
    if (myDelegate.getTokenType() == SlimTokenTypes.RUBY_CODE) {
      myTokenType = getOuterLanguageTokenType();
    }
  }

  @Override
  public IElementType getTokenType() {
    // Without embedded lexing the override is ignored and the merged token type is returned.
    if (myLexEmbeddedElements && myTokenType != null) return myTokenType;
    return super.getTokenType();
  }

  @Nullable
  public static IElementType getOuterLanguageTokenType() {
    if (myOuterLanguageTokenType == null) {
      for (EmbeddedTokenTypesProvider embeddedTokenTypesProvider : EmbeddedTokenTypesProvider.getProviders()) {
        if (embeddedTokenTypesProvider.getName().equals("ruby-slim")) {
          myOuterLanguageTokenType = Ref.create(embeddedTokenTypesProvider.getElementType());
        }
      }
    }
    // A Ref lets the test setter cache even a null type; when no provider was found, null is
    // returned.
    return myOuterLanguageTokenType != null ? myOuterLanguageTokenType.get() : null;
  }

  @TestOnly
  public static void setOuterLanguageTokenType(IElementType tokenType) {
    myOuterLanguageTokenType = Ref.create(tokenType);
  }

  private static final class SlimFlexAdapter extends FlexAdapter {

    private SlimFlexAdapter() {
      // The reader is null because input reaches the lexer through start.
      super(new _SlimLexer(null));
    }

    @NotNull
    private _SlimLexer getSlimFlexLexer() {
      //noinspection ConstantConditions
      return (_SlimLexer)getFlex();
    }

    @Override
    public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
      // Only a start in state 0 clears the fields, the stack and the filter type; starts in other
      // states keep what the previous run left.
      if (initialState == 0) {
        getSlimFlexLexer().resetInternals();
      }
      super.start(buffer, startOffset, endOffset, initialState);
    }

    @Override
    public int getState() {
      final int flexLexerState = super.getState();
      // State 0 is reported only when the extra fields are also at rest; otherwise -1 keeps this
      // position from being taken as a fresh start in state 0, which start would reset.
      return flexLexerState == 0 && !getSlimFlexLexer().isInternallyInitial() ? -1 : flexLexerState;
    }
  }


}
