package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeSerializerProvider;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeSerializerRegistry;

/**
 * Registers the serializers of the attribute values of this package that stubs keep: nil (the key writes its own
 * values).
 */
public final class CoreAttributeSerializerProvider implements AttributeSerializerProvider {
  @Override
  public void registerSerializers(@NotNull AttributeSerializerRegistry serializerRegistry) {
    serializerRegistry.registerSerializer(NilAttribute.INSTANCE, NilAttribute.INSTANCE);
  }
}
