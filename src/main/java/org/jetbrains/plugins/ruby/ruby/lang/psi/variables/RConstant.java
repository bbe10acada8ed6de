package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby constant reference.
 */
public interface RConstant extends RPsiElement {
}
