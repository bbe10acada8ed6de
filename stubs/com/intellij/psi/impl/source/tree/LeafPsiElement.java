// Stand-in for the IDE platform's leaf syntax tree node (a token), which is its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class LeafPsiElement extends TreeElement implements PsiElement {
  private final String myText;

  public LeafPsiElement(IElementType type, CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    return new ASTNode[0];
  }

  @Override
  public PsiElement getPsi() {
    return this;
  }

  @Override
  public ASTNode getNode() {
    return this;
  }
}
