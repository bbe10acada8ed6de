package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A block passed to a call ({ ... } or do ... end).
 */
public interface RCodeBlock extends RPsiElement {
}
