package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby identifier: a local variable, parameter or method name.
 */
public interface RIdentifier extends RPsiElement {
}
