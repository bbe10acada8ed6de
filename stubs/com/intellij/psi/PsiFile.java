// Stand-in for the IDE platform's PSI file: the root element of a file's syntax tree.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
  @Override
  default PsiFile getContainingFile() {
    return this;
  }

  @Override
  default void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }
}
