package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby element in which constants are defined.
 */
public interface RConstantHolder extends RPsiElement {
}
