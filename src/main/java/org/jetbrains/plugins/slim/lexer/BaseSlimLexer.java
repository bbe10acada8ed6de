/*
 * Shared base for the generated Slim lexer. It holds the mutable lexing state: the
 * escaped-interpolation, ruby-comment and ruby-expected flags, the indents, the brace characters
 * of the current list, a stack of lexer states and the current filter type. It also offers helpers
 * for indentation width, filter-name mapping and state pushing, while subclasses supply character
 * access, lookahead and paren reading through the abstract methods. An adapter calls
 * resetInternals before lexing from state 0 and asks isInternallyInitial whether state 0 may be
 * reported, so a field added here must be cleared and checked in both.
 */
package org.jetbrains.plugins.slim.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.Stack;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.slim.psi.SlimLanguageLevel;
import org.jetbrains.plugins.slim.psi.SlimTokenTypes;
import org.jetbrains.plugins.slim.settings.SlimLanguageCodeStyleSettingsProvider;

public abstract class BaseSlimLexer implements FlexLexer, SlimTokenTypes {
  // Idents that cause a ruby injection to be merged with the preceding one
  public static final String[] STRINGS_TO_MERGE = {"else", "elsif"};
  protected boolean isInEscapedInterpolation = false;
  protected boolean rubyComment = false;
  protected boolean rubyCodeExpected = false;
  protected int currentIndent = 0;  // used to define belonging of
  protected int rubyCodeIndent = 0; // certain lines to tag/filter
  protected char attrsListOpenBrace = 0; // '(', '[' or '{', '\0' if current attrs list hasn't braces
  protected char openBrace = 0;
  protected char closeBrace = 0;
  /**
   * Holds states to return to; yyPushState only records a state and yyPopState switches to it, so
   * pushes and pops must pair up.
   */
  protected final Stack<Integer> stateStack = new Stack<>();
  protected IElementType filterType;
  protected SlimLanguageLevel mySlimLanguageLevel;
  protected static final Map<Character, Character> MATCHING_BRACES = Map.of(
          '(', ')',
          '[',']',
          '{', '}'
  );

  abstract protected char nextChar();

  abstract protected char nextNotWhitespaceChar();

  abstract protected boolean isFollowedByOneOfIdents(final String idents[]);

  abstract protected int getCurrentIndent();

  /**
   * The offset is relative to the current position; previousChar passes -1.
   */
  abstract protected char charAt(int offset);

  abstract protected int nextIndentSize();

  abstract protected void readParens(boolean consume);

  abstract protected void readRubyTillSpace(char... stoppers);

  public void setSlimLanguageLevel(@NotNull SlimLanguageLevel slimLanguageLevel) {
    mySlimLanguageLevel = slimLanguageLevel;
  }

  protected static int getTabSize() {
    return SlimLanguageCodeStyleSettingsProvider.TAB_SIZE;
  }

  // True inside a ruby comment or when followed by one of STRINGS_TO_MERGE
  protected final boolean rubyInjectionMustBeMerged() {
    if (rubyComment) return true;
    return isFollowedByOneOfIdents(STRINGS_TO_MERGE);
  }

  protected static boolean isRubyCodeStartMarker(char c) {
    return c == '-' | c == '=';
  }

  /**
   * Width of the whole text, with each tab counted as getTabSize() columns and every other
   * character as one; for "\t ab" with a tab size of 4 this gives 4 + 1 + 1 + 1 = 7.
   */
  protected static int calcStringLength(final CharSequence text) {
    int len = 0;
    final int tabSize = getTabSize();
    for (int i = text.length() - 1; i >= 0; --i) {
      if (text.charAt(i) == '\t') {
        len += tabSize;
      } else {
        ++len;
      }
    }
    return len;
  }

  /**
   * Returns the indentation width of the line holding the first non-whitespace character at or
   * after loc. It skips forward over whitespace, then walks back to the preceding newline, adding
   * getTabSize() for a tab and 1 for other whitespace, and restarting at 0 after any
   * non-whitespace. The walk also stops at a character that directly follows a backslash, which is
   * not counted. For "a\n  b" and loc 2 it moves to 'b', counts the two spaces and returns 2.
   */
  protected static int getIndentAtLoc(final CharSequence s, int loc) {
    final int tabSize = getTabSize();
    int currentIndent = 0;
    // Search a beginning of the current line
    for (; loc < s.length() && StringUtil.isWhiteSpace(s.charAt(loc)); ++loc) ;
    // Step back from the first non-whitespace character so that character is not counted itself.
    --loc;
    for (; 0 <= loc && s.charAt(loc) != '\n' && (loc == 0 || s.charAt(loc - 1) != '\\'); --loc) {
      final char c = s.charAt(loc);
      if (c == '\t') {
        currentIndent += tabSize;
      } else if (StringUtil.isWhiteSpace(c)) {
        currentIndent += 1;
      } else {
        currentIndent = 0;
      }
    }
    return currentIndent;
  }

  protected final char previousChar() {
    return charAt(-1);
  }

  // Comments lexed in state 2 are code comments, all others are HTML comments
  protected final IElementType commentTypeByState() {
    return yystate() == 2 ? CODE_COMMENT : HTML_COMMENT;
  }

  protected final void yyBegin(final int newState) {
    yybegin(newState);
  }

  protected final void yyPopState() {
    // An empty stack leaves the current state unchanged.
    if (!stateStack.isEmpty()) {
      yyBegin(stateStack.pop());
    }
  }

  protected final void yyPushState(final int newState) {
    // Only records the state; the lexer stays in its current state until yyPopState.
    stateStack.push(newState);
  }

  /**
   * Maps a filter name by prefix, checked in this order; "javascript" gives JAVASCRIPT_CODE and
   * "stylus" gives STYLUS_CODE, while null or an unmatched name falls back to FILTER_CONTENT.
   */
  protected static IElementType getFilterType(final String filterName) {
    if (filterName != null) {
      if (filterName.startsWith("ruby")) {
        return RUBY_CODE;
      } else if (filterName.startsWith("coffee")) {
        return COFFEE_CODE;
      } else if (filterName.startsWith("javascript")) {
        return JAVASCRIPT_CODE;
      } else if (filterName.startsWith("css")) {
        return CSS_CODE;
      } else if (filterName.startsWith("sass")) {
        return SASS_CODE;
      } else if (filterName.startsWith("scss")) {
        return SCSS_CODE;
      } else if (filterName.startsWith("less")) {
        return LESS_CODE;
      } else if (filterName.startsWith("styl")) {
        return STYLUS_CODE;
      }
    }
    return FILTER_CONTENT;
  }

  /**
   * True either when every field still holds its default and the stack is empty, or when the stack
   * holds just state 0 and there is no filter type, which is what resetInternals leaves; in that
   * second case the other fields are not consulted.
   */
  public final boolean isInternallyInitial() {
    return (!isInEscapedInterpolation && !rubyComment && !rubyCodeExpected && currentIndent == 0 &&
            rubyCodeIndent == 0 && attrsListOpenBrace == 0 && openBrace == 0 && closeBrace == 0 &&
            stateStack.isEmpty()) || (stateStack.size() == 1 && stateStack.peek() == 0 && filterType == null);
  }

  protected final void resetInternals() {
    isInEscapedInterpolation = false;
    rubyComment = false;
    rubyCodeExpected = false;
    currentIndent = 0;
    rubyCodeIndent = 0;
    attrsListOpenBrace = 0;
    openBrace = 0;
    closeBrace = 0;
    stateStack.clear();
    // Seed state 0 so the stack matches the second case accepted by isInternallyInitial.
    stateStack.push(0);
    filterType = null;
  }
}
