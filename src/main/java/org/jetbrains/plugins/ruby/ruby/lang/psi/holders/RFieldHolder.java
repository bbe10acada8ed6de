package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby element in which instance and class variables are defined.
 */
public interface RFieldHolder extends RPsiElement {
}
