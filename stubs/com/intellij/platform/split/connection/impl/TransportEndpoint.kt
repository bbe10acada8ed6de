// Stand-in for the IDE platform's split-mode transport endpoint (com.intellij.platform.split.connection.impl): one side of
// a connection, its target and its state.
package com.intellij.platform.split.connection.impl

import com.intellij.platform.split.connection.impl.transport.target.ConnectionTarget
import kotlinx.coroutines.flow.MutableStateFlow

open class TransportEndpoint(val target: ConnectionTarget?) {
  val state: MutableStateFlow<ConnectionState> = MutableStateFlow(ConnectionState())
}

open class ConnectionState

/** The connection was lost. */
class DroppedConnectionState : ConnectionState()
