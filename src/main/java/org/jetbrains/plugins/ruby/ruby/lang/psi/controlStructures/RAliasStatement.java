/*
 * Describes an alias statement, giving the old and new names both as PSI elements and as plain
 * strings; any of the four may be null. The declaration type decides what is aliased.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;

/**
 * An alias statement.
 *
 *      class Foo
 *        alias new_func original_func
 *        alias new_another_func original_func
 *      end
 */
public interface RAliasStatement extends RPsiStructureElement, RControlStructureStatement {
  @Nullable
  RPsiElement getPsiOldName();
  @Nullable
  RPsiElement getPsiNewName();

  @Nullable
  String getNewName();
  @Nullable
  String getOldName();

  @NotNull
  RAliasDeclarationType getDeclarationType();
  /**
   * The two helpers test the same enum value, so at most one of them is true for a statement.
   */
  default boolean isGlobalVariableAlias() {
    return getDeclarationType() == RAliasDeclarationType.GLOBAL_VARIABLE;
  }
  default boolean isMethodAlias() {
    return getDeclarationType() == RAliasDeclarationType.METHOD;
  }
}
