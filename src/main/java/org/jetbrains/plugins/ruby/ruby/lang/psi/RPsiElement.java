package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.psi.reference.PsiOwnSymbolReferenceProvider;

/**
 * A PSI element of a Ruby file.
 */
public interface RPsiElement extends PsiElement {
  /**
   * The references of a Ruby element are those its registered PsiOwnSymbolReferenceProvider gives.
   */
  @Override
  default @NotNull Collection<? extends PsiSymbolReference> getOwnReferences() {
    return PsiOwnSymbolReferenceProvider.getReferencesOrEmptyCollection(this);
  }
}
