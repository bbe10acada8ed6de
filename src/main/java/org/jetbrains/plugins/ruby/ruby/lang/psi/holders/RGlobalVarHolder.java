package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby element in which global variables are defined.
 */
public interface RGlobalVarHolder extends RPsiElement {
}
