package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby element in which documentation symbols are defined.
 */
public interface RDocumentationSymbolsHolder extends RPsiElement {
}
