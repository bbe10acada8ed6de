package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The superclass part of a class definition.
 */
public interface RSuperClass extends RPsiElement {
}
