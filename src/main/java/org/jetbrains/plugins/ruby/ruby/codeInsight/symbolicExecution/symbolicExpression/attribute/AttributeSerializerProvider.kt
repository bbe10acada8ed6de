/*
 * Extension point through which plugins contribute attribute key serializers, each provider adding
 * them to the registry it is handed.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute

import com.intellij.openapi.extensions.ExtensionPointName

interface AttributeSerializerProvider {
  companion object {
    val EP = ExtensionPointName.create<AttributeSerializerProvider>("org.jetbrains.plugins.ruby.attributeSerializerProvider")
  }

  fun registerSerializers(serializerRegistry: AttributeSerializerRegistry)
}
