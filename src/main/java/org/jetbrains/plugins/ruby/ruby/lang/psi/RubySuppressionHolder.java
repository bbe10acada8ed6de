package org.jetbrains.plugins.ruby.ruby.lang.psi;

/**
 * A Ruby element that can hold comments suppressing inspections.
 */
public interface RubySuppressionHolder extends RPsiElement {
}
