package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.model.Pointer;
import com.intellij.model.Symbol;

import org.jetbrains.annotations.NotNull;

/**
 * A symbol of the Ruby symbol model.
 */
public interface RubySymbol extends Symbol {
  @NotNull Pointer<? extends RubySymbol> createPointer();
}
