package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

/**
 * The visibility of a Ruby method.
 */
public enum Visibility {
  PUBLIC,
  PROTECTED,
  PRIVATE
}
