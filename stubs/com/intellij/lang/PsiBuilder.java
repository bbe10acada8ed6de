// Stand-in for the IDE platform's tree builder: serves the significant tokens (whitespace and comments skipped) and
// turns the markers a parser sets into a tree that keeps every token.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  IElementType getTokenType();

  String getTokenText();

  void advanceLexer();

  boolean eof();

  Marker mark();

  ASTNode getTreeBuilt();

  interface Marker {
    void done(IElementType type);

    void drop();
  }
}
