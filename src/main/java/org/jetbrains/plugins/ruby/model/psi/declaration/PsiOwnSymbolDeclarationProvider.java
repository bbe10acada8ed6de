/*
 * Defines an extension point that maps a PSI element class to a provider of the symbol
 * declarations that element makes itself. Lookup goes by the element's runtime class through
 * ClassExtension.findSingle. The static helper casts the found provider to the element's type and
 * returns an empty list when nothing is registered.
 */
package org.jetbrains.plugins.ruby.model.psi.declaration;

import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.openapi.util.ClassExtension;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public interface PsiOwnSymbolDeclarationProvider<T extends PsiElement> {

  /**
   * Providers register under this extension point name, keyed by the PSI class they handle.
   */
  ClassExtension<PsiOwnSymbolDeclarationProvider<?>> EP =
    new ClassExtension<>("org.jetbrains.plugins.ruby.psi.ownDeclarationProvider");

  @NotNull
  Collection<? extends @NotNull PsiSymbolDeclaration> getDeclarations(@NotNull T element);

  @SuppressWarnings("unchecked")
  @NotNull
  static <T extends PsiElement> Collection<? extends @NotNull PsiSymbolDeclaration> getDeclarationsOrEmptyCollection(@NotNull T element) {
    // The cast holds only when a provider is registered for the element class it accepts;
    // findSingle may return null.
    PsiOwnSymbolDeclarationProvider<T> ownDeclarationProvider = (PsiOwnSymbolDeclarationProvider<T>)EP.findSingle(element.getClass());
    if (ownDeclarationProvider != null) {
      return ownDeclarationProvider.getDeclarations(element);
    }
    return Collections.emptyList();
  }
}
