/*
 * Lets one registered provider per PSI element class supply the symbol references that element
 * carries itself; the static helper finds the provider by the element's runtime class and returns
 * an empty list when none is registered.
 */
package org.jetbrains.plugins.ruby.model.psi.reference;

import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.ClassExtension;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PsiOwnSymbolReferenceProvider<T extends PsiElement> {
  ClassExtension<PsiOwnSymbolReferenceProvider<?>>
    EP = new ClassExtension<>("org.jetbrains.plugins.ruby.psi.ownReferenceProvider");

  @NotNull
  Collection<? extends @NotNull PsiSymbolReference> getReferences(@NotNull T element);

  @NotNull
  static <T extends PsiElement> Collection<? extends @NotNull PsiSymbolReference> getReferencesOrEmptyCollection(@NotNull T element) {
    // The cast is unchecked and holds only if each provider is registered for the element class it
    // accepts.
    @SuppressWarnings("unchecked")
    PsiOwnSymbolReferenceProvider<T> provider = (PsiOwnSymbolReferenceProvider<T>)EP.findSingle(element.getClass());
    return provider != null ? provider.getReferences(element) : Collections.emptyList();
  }
}
