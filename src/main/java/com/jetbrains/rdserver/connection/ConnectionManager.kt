package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.impl.TransportEndpoint
import com.intellij.platform.split.connection.impl.transport.target.ConnectionTarget
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The host's connections with its clients: each client's connection, and an anonymous id for each connection target. */
class ConnectionManager(connections: Map<ClientId, ClientConnection>) {
  /** The clients' connections. */
  val connectionRegistry = ConnectionRegistry(connections)

  private val ids = ConcurrentHashMap<ConnectionTarget, ConnectionId>()

  /** The anonymous id of the connection to [target]; the same for each request. */
  fun getConnection(target: ConnectionTarget): ConnectionId = ids.computeIfAbsent(target) { ConnectionId(UUID.randomUUID().toString()) }
}

/** The connections of the clients, by client id. */
class ConnectionRegistry(private val connections: Map<ClientId, ClientConnection>) {
  fun getConnection(clientId: ClientId): ClientConnection = connections[clientId] ?: throw IllegalStateException("$clientId is not connected")
}

/** One client's connection. */
class ClientConnection(val connectionInfo: ConnectionInfo)

/** How a client is connected: its transport endpoint. */
class ConnectionInfo(val endpoint: TransportEndpoint)

/** An anonymous connection id, as reported to the lobby server. */
data class ConnectionId(val id: String)
