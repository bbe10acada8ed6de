package com.intellij.cwm.backend.guest

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.codeWithMe.model.TransportType as ConnectionType

/** The transport as the lobby server names it. */
fun TransportType.toConnectionType(): ConnectionType = when (this) {
  TransportType.Direct -> ConnectionType.Direct
  TransportType.Relay -> ConnectionType.Relay
  TransportType.Tunnel -> ConnectionType.Tunnel
}
