// Stand-in for the IDE platform's syntax tree node.
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface ASTNode {
  IElementType getElementType();

  String getText();

  int getStartOffset();

  int getTextLength();

  ASTNode getTreeParent();

  /** The child nodes whose types are in the filter, or all of them for a null filter. */
  ASTNode[] getChildren(TokenSet filter);

  PsiElement getPsi();
}
