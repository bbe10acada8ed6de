/*
 * Describes optional filters that narrow a set of symbol declarations: by declaration class, by
 * exact symbol, by symbol class, and by offset within the element. Every default means "no filter"
 * (the base classes, a null symbol, offset -1), so EMPTY_HINTS filters nothing. Each static
 * factory overrides one property and returns EMPTY_HINTS when given a base class, so the service
 * can skip filtering by an identity check.
 */
package org.jetbrains.plugins.ruby.model.psi.declaration;

import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiSymbolDeclarationHints {

  default @NotNull Class<? extends PsiSymbolDeclaration> getDeclarationClass() { return PsiSymbolDeclaration.class; }

  default @Nullable Symbol getSymbol() { return null; }

  default @NotNull Class<? extends Symbol> getSymbolClass() {
    // When a symbol is set, its runtime class becomes the symbol-class hint, so a hint from
    // symbolHint also restricts by that class. Otherwise the hint is Symbol.class, which means no
    // restriction.
    return ObjectUtils.coalesce(ObjectUtils.doIfNotNull(getSymbol(), Symbol::getClass), Symbol.class);
  }

  /**
   * -1 means no offset filter; the service filters only on values of zero or more.
   */
  default int getOffsetInElement() { return -1; }

  /**
   * Shared all-defaults instance that the service recognizes by reference.
   */
  PsiSymbolDeclarationHints EMPTY_HINTS = new PsiSymbolDeclarationHints() {};

  static @NotNull PsiSymbolDeclarationHints declarationClassHint(@NotNull Class<? extends PsiSymbolDeclaration> declarationClass) {
    if (declarationClass == PsiSymbolDeclaration.class) {
      // Returning the shared instance here keeps the service's identity shortcut working.
      return EMPTY_HINTS;
    }

    return new PsiSymbolDeclarationHints() {
      @Override
      public @NotNull Class<? extends PsiSymbolDeclaration> getDeclarationClass() {
        return declarationClass;
      }
    };
  }

  static @NotNull PsiSymbolDeclarationHints symbolHint(@NotNull Symbol symbol) {
    return new PsiSymbolDeclarationHints() {
      @Override
      public @NotNull Symbol getSymbol() {
        return symbol;
      }
    };
  }

  static @NotNull PsiSymbolDeclarationHints symbolClassHint(@NotNull Class<? extends Symbol> symbolClass) {
    if (symbolClass == Symbol.class) {
      return EMPTY_HINTS;
    }

    return new PsiSymbolDeclarationHints() {
      @Override
      public @NotNull Class<? extends Symbol> getSymbolClass() {
        return symbolClass;
      }
    };
  }
}
