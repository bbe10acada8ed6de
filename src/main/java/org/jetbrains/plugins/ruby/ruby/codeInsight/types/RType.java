package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

/**
 * The inferred type of a Ruby expression.
 */
public interface RType {
}
