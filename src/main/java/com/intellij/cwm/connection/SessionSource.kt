/*
 * Declares the calls a session makes to its lobby server: reporting a client's connect and
 * disconnect with its transport, sending session and status requests, registering the session, and
 * trading a one-time token for a session token.
 */
package com.intellij.cwm.connection

import com.jetbrains.codeWithMe.model.SessionRequest
import com.jetbrains.codeWithMe.model.SessionResponse
import com.jetbrains.codeWithMe.model.StatusRequest
import com.jetbrains.codeWithMe.model.StatusResponse
import com.jetbrains.codeWithMe.model.TokenExchangeResponse
import com.jetbrains.codeWithMe.model.TransportType
import java.net.URI

/** The lobby server side of a session: told when clients join and leave, asked for status and tokens. */
interface SessionSource {
  val uri: URI

  fun connect(transport: TransportType, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  /**
   * The disconnect report carries how long the connection lasted, in milliseconds, and why it
   * ended.
   */
  fun disconnect(transport: TransportType, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                 disconnectedClientMoniker: String?, disconnectedUserSubject: String?)

  fun sendRequest(request: SessionRequest): SessionResponse

  fun requestStatus(request: StatusRequest): StatusResponse

  fun registerSession()

  fun exchangeToken(oneTimeToken: String): TokenExchangeResponse
}
