// Stand-in for the IDE platform's interface of a JFlex-style lexer: a numbered state and one token per advance.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public interface FlexLexer {
  void yybegin(int state);

  int yystate();

  int getTokenStart();

  int getTokenEnd();

  /** The next token's type, or null at the end of the range. */
  IElementType advance() throws IOException;

  void reset(CharSequence buf, int start, int end, int initialState);
}
