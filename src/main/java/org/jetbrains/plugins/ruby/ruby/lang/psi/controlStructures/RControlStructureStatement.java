package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A Ruby statement of the language's own structure (alias, class, def...).
 */
public interface RControlStructureStatement extends RPsiElement {
}
