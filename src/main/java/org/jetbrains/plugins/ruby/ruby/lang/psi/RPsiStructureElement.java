package org.jetbrains.plugins.ruby.ruby.lang.psi;

/**
 * A Ruby element that is part of the file structure (class, module, method, alias...).
 */
public interface RPsiStructureElement extends RPsiElement {
}
