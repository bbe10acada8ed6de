/*
 * Application service that keeps one serializer per attribute key. During construction every
 * provider adds its serializers, so the map is full before getInstance returns, and lookups fail
 * loudly on unknown keys.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class AttributeSerializerRegistry {

  private val serializers = mutableMapOf<AttributeKey<*>, AttributeKeySerializer<*>>()


  init {
    AttributeSerializerProvider.EP.forEachExtensionSafe { it.registerSerializers(this) }
  }

  fun <T> registerSerializer(key: AttributeKey<T>, serializer: AttributeKeySerializer<T>) {
    // putIfAbsent keeps the first serializer, so a second registration for the same key throws,
    // and the message shows the serializer already kept.
    val prev = serializers.putIfAbsent(key, serializer)
    if (prev != null) {
      throw IllegalStateException("Serializer for $key is already registered: ${serializers[key]}")
    }
  }


  @Suppress("UNCHECKED_CAST")
  fun <T> serializer(key: AttributeKey<T>): AttributeKeySerializer<T> {
    return serializers[key] as? AttributeKeySerializer<T> ?: throw IllegalStateException("No serializer registered for $key")
  }


  companion object {
    @JvmStatic
    fun getInstance(): AttributeSerializerRegistry = service()
  }
}
