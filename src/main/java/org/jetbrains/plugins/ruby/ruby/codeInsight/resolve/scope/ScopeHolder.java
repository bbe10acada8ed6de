package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby element that opens a scope of local names.
 */
public interface ScopeHolder extends RPsiElement {
}
