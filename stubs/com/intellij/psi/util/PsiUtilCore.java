// Stand-in for the IDE platform's PSI helpers: the shared element for nodes that have no PSI of their own.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public class PsiUtilCore {
  public static final PsiElement NULL_PSI_ELEMENT = new PsiElement() {
    @Override
    public String toString() {
      return "NULL_PSI_ELEMENT";
    }
  };
}
