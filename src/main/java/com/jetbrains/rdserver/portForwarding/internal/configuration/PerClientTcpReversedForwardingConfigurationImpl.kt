package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType

/** A port of one client forwarded to the backend, where it is opened at the preferred port. */
internal class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientTcpForwardingAttributes) : PortConfiguration.TcpForwarding {
  override val type: TcpForwardingType get() = TcpForwardingType.PER_CLIENT_REVERSED
}
