/*
 * Holds the shared token types for equality, logical and/or, and the nil, true and false keywords.
 * Each is built once as a RubyElementType whose debug name is the token text, so loading this
 * class needs the Ruby language already registered.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;

public final class RubyTokenTypesCore {
  // Expressions
  public static final IElementType tEQ = new RubyElementType("==");

  // Operation tokens
  public static final IElementType tAND = new RubyElementType("&&");
  public static final IElementType tOR = new RubyElementType("||");

  // nil and booleans
  public static final IElementType kFALSE = new RubyElementType("false");
  public static final IElementType kTRUE = new RubyElementType("true");
  public static final IElementType kNIL = new RubyElementType("nil");

  /**
   * The private constructor keeps this a constant holder that is never instantiated.
   */
  private RubyTokenTypesCore() {
  }
}
