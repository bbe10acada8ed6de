// Stand-in for the IDE platform's PSI element: a node of a file's syntax tree as code sees it.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.Collections;

public interface PsiElement {
  default ASTNode getNode() {
    return null;
  }

  default String getText() {
    ASTNode node = getNode();
    return node == null ? null : node.getText();
  }

  /** The project comes from the root of the tree (the file), which overrides this. */
  default Project getProject() {
    PsiElement parent = getParent();
    if (parent == null) throw new IllegalStateException("Element outside any project: " + this);
    return parent.getProject();
  }

  /** The file the element lies in: the root of its tree. */
  default PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  default PsiElement getParent() {
    ASTNode node = getNode();
    ASTNode parent = node == null ? null : node.getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  /** Where the element stands for resolve: its parent, unless it is injected somewhere else. */
  default PsiElement getContext() {
    return getParent();
  }

  default int getTextLength() {
    String text = getText();
    return text == null ? 0 : text.length();
  }

  default int getStartOffsetInParent() {
    ASTNode node = getNode();
    ASTNode parent = node == null ? null : node.getTreeParent();
    return parent == null ? 0 : node.getStartOffset() - parent.getStartOffset();
  }

  /** The symbol references the element holds itself (none unless it says so). */
  default Collection<? extends PsiSymbolReference> getOwnReferences() {
    return Collections.emptyList();
  }

  default PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  default com.intellij.openapi.util.TextRange getTextRange() {
    ASTNode node = getNode();
    return node == null ? null : com.intellij.openapi.util.TextRange.from(node.getStartOffset(), node.getTextLength());
  }

  default void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) child.accept(visitor);
  }

  /** The language of the element's node, else of its parent. */
  default com.intellij.lang.Language getLanguage() {
    ASTNode node = getNode();
    if (node != null) return node.getElementType().getLanguage();
    PsiElement parent = getParent();
    return parent == null ? com.intellij.lang.Language.ANY : parent.getLanguage();
  }

  PsiElement[] EMPTY_ARRAY = new PsiElement[0];
}
