package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;

/**
 * A Ruby method definition.
 */
public interface RMethod extends RPsiStructureElement {
}
