/*
 * Provides the single shared "stringValue" attribute key, under which a symbolic expression can
 * hold a String; the private constructor keeps it the only instance.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute;

import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKey;

public final class StringValueAttribute extends AttributeKey<String> {
  public static final StringValueAttribute INSTANCE = new StringValueAttribute();

  private StringValueAttribute() {
    super("stringValue");
  }
}
