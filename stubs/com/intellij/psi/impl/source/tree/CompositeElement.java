// Stand-in for the IDE platform's composite syntax tree node: its text is its children's text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  private final List<TreeElement> myChildren = new ArrayList<>();
  private PsiElement myPsi;

  public CompositeElement(IElementType type) {
    super(type);
  }

  public void rawAddChild(TreeElement child) {
    child.myParent = this;
    myChildren.add(child);
  }

  public List<TreeElement> getChildList() {
    return myChildren;
  }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    return myChildren.stream().filter(c -> filter == null || filter.contains(c.getElementType())).toArray(ASTNode[]::new);
  }

  @Override
  public String getText() {
    StringBuilder text = new StringBuilder();
    for (TreeElement child : myChildren) text.append(child.getText());
    return text.toString();
  }

  /**
   * Gives null until setPsi is called, unlike the platform, which creates the node's PSI element
   * on first request.
   */
  @Override
  public PsiElement getPsi() {
    return myPsi;
  }

  public void setPsi(PsiElement psi) {
    myPsi = psi;
  }
}
