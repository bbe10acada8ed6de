// Stand-in for the IDE platform's hints that narrow which references of an element are wanted.
package com.intellij.model.psi;

public interface PsiSymbolReferenceHints {
  /** Only references of this class are wanted. */
  default Class<? extends PsiSymbolReference> getReferenceClass() {
    return PsiSymbolReference.class;
  }

  /** Only references whose range contains this offset in the element are wanted; -1 for any. */
  default int getOffsetInElement() {
    return -1;
  }
}
