/*
 * Declares a named Ruby PSI element that exposes its name token and its fully qualified name, and
 * lets callers rename it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RName extends RPsiElement {

  @NotNull
  PsiElement getNameIdentifier();

  @NotNull
  FQN getFQN();

  void setName(String newName);
}
