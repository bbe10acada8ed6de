// Stand-in for the IDE platform's merging lexer: adjacent tokens of one type from the given set become one token.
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
    locateToken();
  }

  /** Takes the delegate's token and, for a type to merge, every next token of the same type. */
  private void locateToken() {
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
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenType == null ? myTokenStart : myDelegate.getTokenStart();
  }

  @Override
  public void advance() {
    locateToken();
  }
}
