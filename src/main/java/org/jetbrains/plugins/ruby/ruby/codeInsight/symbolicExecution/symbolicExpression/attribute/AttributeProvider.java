package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Registers attribute keys with the {@link AttributeRegistry}, one call of the registrar per key.
 */
public interface AttributeProvider {
  ExtensionPointName<AttributeProvider> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.attributeProvider");

  void registerAttributes(@NotNull Consumer<? super AttributeKey<?>> registrar);
}
