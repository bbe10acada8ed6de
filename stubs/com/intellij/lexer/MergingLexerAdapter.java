// Stand-in for the IDE platform's merging lexer: adjacent tokens of one type from the given set become one token.
// The current token is located lazily, so after start() the delegate still stands on the first token.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class MergingLexerAdapter extends DelegateLexer {
  private final TokenSet myTokensToMerge;
  private IElementType myTokenType;
  private int myTokenStart;
  private int myState;

  public MergingLexerAdapter(Lexer original, TokenSet tokensToMerge) {
    super(original);
    myTokensToMerge = tokensToMerge;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    myTokenType = null;
  }

  /** Unless located already, takes the delegate's token and, for a type to merge, every next token of the same type. */
  private void locateToken() {
    if (myTokenType != null) return;
    myState = myDelegate.getState();
    myTokenType = myDelegate.getTokenType();
    myTokenStart = myDelegate.getTokenStart();
    if (myTokenType == null) return;
    myDelegate.advance();
    if (myTokensToMerge.contains(myTokenType)) {
      while (myDelegate.getTokenType() == myTokenType) myDelegate.advance();
    }
  }

  @Override
  public int getState() {
    locateToken();
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    locateToken();
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    locateToken();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    locateToken();
    return myTokenType == null ? myTokenStart : myDelegate.getTokenStart();
  }

  @Override
  public void advance() {
    locateToken();
    myTokenType = null;
  }
}
