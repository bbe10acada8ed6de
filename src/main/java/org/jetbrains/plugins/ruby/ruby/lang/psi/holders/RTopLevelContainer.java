/*
 * Marks the outermost container, which has the fixed fully qualified name Object, and adds a hash
 * check.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

public interface RTopLevelContainer extends RContainer {
  FQN TOPLEVEL_FQN = FQN.Builder.fromString("Object");

  boolean checkHashes();
}
