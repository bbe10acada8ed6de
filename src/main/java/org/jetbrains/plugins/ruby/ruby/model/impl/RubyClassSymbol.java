/*
 * A class symbol identified by its FQN alone, so two instances built for the same name act as one
 * key in maps such as the all-ancestors cache.
 */
package org.jetbrains.plugins.ruby.ruby.model.impl;

import com.intellij.model.Pointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbol;

/**
 * A Ruby class; equal to every symbol of the same class name.
 */
public final class RubyClassSymbol implements RubyContainerSymbol {
  private final @NotNull FQN myFqn;

  public RubyClassSymbol(@NotNull FQN fqn) {
    myFqn = fqn;
  }

  @Override
  public @NotNull FQN getFqn() {
    return myFqn;
  }

  @Override
  public @NotNull Pointer<RubyClassSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(Object o) {
    // Only another RubyClassSymbol can be equal, so a singleton symbol with the same FQN never is.
    return o instanceof RubyClassSymbol other && myFqn.equals(other.myFqn);
  }

  @Override
  public int hashCode() {
    return myFqn.hashCode();
  }

  @Override
  public String toString() {
    return getQualifiedName();
  }
}
