package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

/**
 * A type in a form that can be stored and later resolved into an RType.
 */
public interface SerializableType {
}
