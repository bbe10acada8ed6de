/*
 * Adds two entries to the registry it is given; the type attribute gets no serializer here. Values
 * of the nil attribute are written by the key object itself, and string values go through an
 * anonymous serializer that uses the stream's name methods.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKeySerializer;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeSerializerProvider;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeSerializerRegistry;

/**
 * Registers the serializers of the attribute values of this package that stubs keep: nil (the key writes its own
 * values) and stringValue (the string as a name).
 */
public final class CoreAttributeSerializerProvider implements AttributeSerializerProvider {
  @Override
  public void registerSerializers(@NotNull AttributeSerializerRegistry serializerRegistry) {
    // NilAttribute is passed both as the key and as the serializer, so the key object also
    // serializes its own values.
    serializerRegistry.registerSerializer(NilAttribute.INSTANCE, NilAttribute.INSTANCE);
    serializerRegistry.registerSerializer(StringValueAttribute.INSTANCE, new AttributeKeySerializer<>() {
      @Override
      public void serialize(String value, @NotNull StubOutputStream stubOutputStream) throws IOException {
        // This writeName call pairs with the readNameString call in deserialize; changing one
        // without the other leaves stored stubs unreadable.
        stubOutputStream.writeName(value);
      }

      @Override
      public String deserialize(@NotNull StubInputStream stubInputStream) throws IOException {
        // requireNonNull makes a null result throw NullPointerException instead of yielding a null
        // string value.
        return Objects.requireNonNull(stubInputStream.readNameString());
      }
    });
  }
}
