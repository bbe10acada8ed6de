/*
 * Describes each call to the lobby server as an object holding the base URI, HTTP method, path,
 * JSON payload, headers and timeout, read through accessor methods. Every subclass shown sends
 * POST to a fixed path under /session or /token, with its model object as the payload.
 */
package com.intellij.cwm.remote.connection.requests

import com.jetbrains.codeWithMe.model.BasicJoinEvent
import com.jetbrains.codeWithMe.model.BasicLeaveEvent
import com.jetbrains.codeWithMe.model.ClientJoinedEvent
import com.jetbrains.codeWithMe.model.ClientLeftEvent
import com.jetbrains.codeWithMe.model.Serialization
import com.jetbrains.codeWithMe.model.SessionRegistration
import com.jetbrains.codeWithMe.model.SessionRequest
import com.jetbrains.codeWithMe.model.StatusRequest
import java.net.URI

/** The lobby server a request goes to. */
class ApiService(private val uri: URI) {
  fun baseUrl(): String = uri.toString()
}

/** How a request is sent. */
data class RequestOptions(val timeoutMs: Int = 10_000)

/** One request to the lobby server: a method on a path of the service, with a JSON body. */
abstract class ApiRequest(private val uri: URI, private val method: String, private val path: String, private val payload: Any?) {
  /**
   * A new ApiService wrapping the same URI is built on each call, and its baseUrl is the URI's
   * full string form.
   */
  fun service(): ApiService = ApiService(uri)

  fun path(): String = path

  fun method(): String = method

  /**
   * The payload is encoded again on each call. A null payload gives a null body rather than
   * encoded JSON null.
   */
  fun body(): String? = payload?.let { Serialization.mapper().encode(it) }

  fun headers(): Map<String, String> = mapOf("Accept" to "application/json")

  /**
   * options() is final, so every request uses the 10 000 ms default.
   */
  fun options(): RequestOptions = RequestOptions()
}

class ClientJoinedRequest(uri: URI, event: ClientJoinedEvent) : ApiRequest(uri, "POST", "/session/client/joined", event)

class ClientLeftRequest(uri: URI, event: ClientLeftEvent) : ApiRequest(uri, "POST", "/session/client/left", event)

/** Join report of a server without client identities. */
class BasicJoinRequest(uri: URI, event: BasicJoinEvent) : ApiRequest(uri, "POST", "/session/join", event)

class BasicLeaveRequest(uri: URI, event: BasicLeaveEvent) : ApiRequest(uri, "POST", "/session/leave", event)

class RegisterSessionRequest(uri: URI, registration: SessionRegistration) : ApiRequest(uri, "POST", "/session/register", registration)

class SendSessionRequest(uri: URI, request: SessionRequest) : ApiRequest(uri, "POST", "/session/request", request)

class StatusApiRequest(uri: URI, request: StatusRequest) : ApiRequest(uri, "POST", "/session/status", request)

/**
 * The token is wrapped in a one-key map, so it is encoded as a JSON object with the field
 * oneTimeToken.
 */
class TokenExchangeRequest(uri: URI, oneTimeToken: String) : ApiRequest(uri, "POST", "/token/exchange", mapOf("oneTimeToken" to oneTimeToken))
