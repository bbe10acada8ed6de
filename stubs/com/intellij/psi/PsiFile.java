// Stand-in for the IDE platform's PSI file: the root element of a file's syntax tree.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
  /** The file on disk, null for one that lives in memory only. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  @Override
  default PsiFile getContainingFile() {
    return this;
  }

  @Override
  default void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }
}
