package org.jetbrains.plugins.ruby.rdoc;

/**
 * A symbol described by documentation comments (such as YARD tags) rather than by code, for a symbol of type T.
 */
public interface DocumentationSymbol<T> {
}
