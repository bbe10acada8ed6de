package org.jetbrains.plugins.ruby.model.presentation;

import com.intellij.model.Symbol;

import org.jetbrains.annotations.NotNull;

/**
 * A symbol that can be shown to the user by its name.
 */
public interface PresentableSymbol extends Symbol {
  @NotNull String getName();
}
