/*
 * Symbols referable by fully qualified name: the qualified name and the short name both derive
 * from getFqn, so an implementation only supplies the FQN, and createPointer is narrowed to return
 * pointers of this type.
 */
package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.model.Pointer;
import com.intellij.openapi.util.NlsSafe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

/**
 * A named symbol that can be referenced by its FQN.
 */
public interface RubyQualifiedNameSymbol extends RubySymbol, PresentableSymbol {
  @Override
  @NotNull Pointer<? extends RubyQualifiedNameSymbol> createPointer();

  @NotNull FQN getFqn();

  default @NlsSafe @NotNull String getQualifiedName() {
    return getFqn().getFullPath();
  }

  default @NotNull String getName() {
    return getFqn().getShortName();
  }
}
