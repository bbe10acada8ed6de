// Stand-in for the generated lobby-server model (com.jetbrains.codeWithMe.model): the events, requests and responses a
// collaboration host exchanges with the lobby server, and their JSON mapping.
package com.jetbrains.codeWithMe.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

enum class TransportType { Direct, Relay, Tunnel }

data class Identity(val value: String)

data class ClientJoinedEvent(val token: String, val tokenMoniker: String?, val transport: TransportType, val connectionClientId: String,
                             val clientMoniker: Identity?, val userSubject: Identity?)

data class ClientLeftEvent(val token: String, val tokenMoniker: String?, val transport: TransportType, val connectionTimeMs: Long,
                           val disconnectReason: String, val connectionClientId: String, val clientMoniker: Identity?, val userSubject: Identity?)

data class BasicJoinEvent(val transport: TransportType, val connectionClientId: String)

data class BasicLeaveEvent(val transport: TransportType, val connectionTimeMs: Long, val disconnectReason: String, val connectionClientId: String)

data class SessionRegistration(val token: String, val tokenMoniker: String?)

data class SessionRequest(val token: String, val payload: String?)

data class SessionResponse(val payload: String?)

data class StatusRequest(val token: String)

data class StatusResponse(val status: String)

data class TokenExchangeResponse(val token: String, val tokenMoniker: String?)

object Serialization {
  private val mapper = Mapper()

  fun mapper(): Mapper = mapper

  /** Maps model classes to JSON objects by their constructor properties, and back. */
  class Mapper {
    fun encode(value: Any): String = toJson(value).toString()

    fun <T : Any> decode(text: String, type: KClass<T>): T {
      type.objectInstance?.let { return it }
      return fromJson(Json.parseToJsonElement(text), type)
    }

    private fun toJson(value: Any?): JsonElement = when (value) {
      null -> JsonNull
      is String -> JsonPrimitive(value)
      is Number -> JsonPrimitive(value)
      is Boolean -> JsonPrimitive(value)
      is Enum<*> -> JsonPrimitive(value.name)
      is List<*> -> JsonArray(value.map(::toJson))
      is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
      else -> JsonObject(value::class.memberProperties.associate { it.name to toJson(it.getter.call(value)) })
    }

    private fun <T : Any> fromJson(json: JsonElement, type: KClass<T>): T {
      val constructor = type.primaryConstructor ?: error("No constructor for ${type.simpleName}")
      val fields = json as? JsonObject ?: error("Expected an object for ${type.simpleName}: $json")
      return constructor.callBy(constructor.parameters.filter { it.name in fields || !it.isOptional }
                                  .associateWith { value(fields[it.name] ?: JsonNull, it.type) })
    }

    private fun value(json: JsonElement, type: KType): Any? {
      if (json is JsonNull) return null
      val kind = type.classifier as KClass<*>
      val primitive = json as? JsonPrimitive
      return when {
        kind == String::class -> primitive?.contentOrNull
        kind == Int::class -> primitive?.content?.toInt()
        kind == Long::class -> primitive?.content?.toLong()
        kind == Boolean::class -> primitive?.booleanOrNull
        kind.java.isEnum -> kind.java.enumConstants.first { (it as Enum<*>).name == primitive?.content }
        else -> fromJson(json, kind)
      }
    }
  }
}
