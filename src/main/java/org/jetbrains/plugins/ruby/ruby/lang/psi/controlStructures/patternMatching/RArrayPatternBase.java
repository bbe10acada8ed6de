/*
 * Describes an array-style pattern used in pattern matching: an optional class constant before the
 * pattern, plus its ordered element patterns.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

public interface RArrayPatternBase extends RPsiElement {
  @Nullable
  RConstant getPatternClass();

  @NotNull
  List<RPsiElement> getPatternElements();
}
