/*
 * Hands the three core attribute singletons to the registrar that attribute providers are called
 * with, making one accept call for each key.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKey;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeProvider;

/**
 * Registers the attribute keys of this package: nil, stringValue and type.
 */
public final class CoreAttributeProvider implements AttributeProvider {
  @Override
  public void registerAttributes(@NotNull Consumer<? super AttributeKey<?>> registrar) {
    // Each key is a shared INSTANCE singleton, so every registration passes the very same objects.
    registrar.accept(NilAttribute.INSTANCE);
    registrar.accept(StringValueAttribute.INSTANCE);
    registrar.accept(TypeAttribute.INSTANCE);
  }
}
