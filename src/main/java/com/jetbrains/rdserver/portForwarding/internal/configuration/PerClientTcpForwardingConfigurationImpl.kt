package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType

/** The port to open on the other side of a per-client forwarding. */
internal data class PerClientTcpForwardingAttributes(val preferredPortNumber: Int)

/** A backend port forwarded to one client, where it is opened at the preferred port. */
internal class PerClientTcpForwardingConfigurationImpl(val attributes: PerClientTcpForwardingAttributes) : PortConfiguration.TcpForwarding {
  override val type: TcpForwardingType get() = TcpForwardingType.PER_CLIENT
}
