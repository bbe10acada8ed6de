// Stand-in for the IDE platform's stub factory: creates the stub of a PSI element for the indexer.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public interface StubElementFactory<S extends StubElement<?>, P extends PsiElement> {
  S createStub(P psi, StubElement<? extends PsiElement> parentStub);
}
