/*
 * Defines a scope-holding structure element that resolves by fully qualified name. It gives access
 * to its nested structure elements, its statements, its compound body and an optional symbol type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RElementWithFQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

public interface RContainer extends RPsiStructureElement, RElementWithFQN, ScopeHolder {
  @NotNull
  List<RPsiStructureElement> getStructureElements();

  /**
   * Obsolete, prefer {@link #getFQN()} for the full name.
   */
  @ApiStatus.Obsolete
  @NotNull
  String getName();

  /**
   * Unlike the other accessors, this list carries no nullness annotation.
   */
  List<RPsiElement> getStatements();

  @NotNull
  RCompoundStatement getCompoundStatement();

  /**
   * May be null, so callers must check it before use.
   */
  @Nullable Type getSymbolType();
}
