package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby element in which methods are defined.
 */
public interface RMethodHolder extends RPsiElement {
}
