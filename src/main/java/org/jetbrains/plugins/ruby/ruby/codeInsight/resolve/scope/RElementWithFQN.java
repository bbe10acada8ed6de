package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.annotations.NotNull;

/**
 * A Ruby element that has a fully qualified name.
 */
public interface RElementWithFQN extends RPsiElement {
  @NotNull
  FQN getFQN();
}
