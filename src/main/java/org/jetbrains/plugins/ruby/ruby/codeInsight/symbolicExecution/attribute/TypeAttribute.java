/*
 * Provides the single shared "type" attribute key holding a SerializableType; unlike NilAttribute,
 * it does not implement the serializer interface itself.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute;

import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKey;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

public final class TypeAttribute extends AttributeKey<SerializableType> {

  public static final TypeAttribute INSTANCE = new TypeAttribute();

  private TypeAttribute() {
    super("type");
  }
}
