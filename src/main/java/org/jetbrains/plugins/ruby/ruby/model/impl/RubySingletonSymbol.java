/*
 * Stands for the singleton class of another container symbol, identified by that owner; it reports
 * the owner's FQN, yet equality, hash and printing keep it apart from the owner.
 */
package org.jetbrains.plugins.ruby.ruby.model.impl;

import com.intellij.model.Pointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbol;

/**
 * The singleton class of a class or module, where its class methods and extended modules live.
 */
public final class RubySingletonSymbol implements RubyContainerSymbol {
  private final @NotNull RubyContainerSymbol myOwner;

  public RubySingletonSymbol(@NotNull RubyContainerSymbol owner) {
    myOwner = owner;
  }

  public @NotNull RubyContainerSymbol getOwner() {
    return myOwner;
  }

  @Override
  public @NotNull FQN getFqn() {
    // Shares the owner's FQN, so code that must tell the two apart has to check the type, not the
    // name.
    return myOwner.getFqn();
  }

  @Override
  public @NotNull Pointer<RubySingletonSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RubySingletonSymbol other && myOwner.equals(other.myOwner);
  }

  @Override
  public int hashCode() {
    // The result never equals the owner's own hash; for an owner hash of 10 it is 311.
    return 31 * myOwner.hashCode() + 1;
  }

  @Override
  public String toString() {
    return "#<Class:" + myOwner.getQualifiedName() + ">";
  }
}
