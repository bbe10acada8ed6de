package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/**
 * Finds forwarded ports by the port they occupy. A direct port forwards its target port on the backend to its
 * counterpart on the client; a reversed port forwards its target port on the client to its counterpart on the backend.
 */
internal object ForwardedPortsFilter {
  private val ForwardedPort.direction: PortDirectionType?
    get() = (configuration as? PortConfiguration.TcpForwarding)?.type?.direction

  fun filterForwardedPortsByTargetPortNumber(ports: List<ForwardedPort>, direction: PortDirectionType, portNumber: Int): List<ForwardedPort> =
    ports.filter { it.direction == direction && it.targetPortNumber == portNumber }

  fun filterForwardedPortsByCounterpartPortNumber(ports: List<ForwardedPort>, direction: PortDirectionType, portNumber: Int): List<ForwardedPort> =
    ports.filter { it.direction == direction && it.counterpartPortNumber == portNumber }

  /** Ports that forward the backend port [portNumber] to a client. */
  fun filterBackendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int): List<ForwardedPort> =
    filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)

  /** Ports that forward the client port [portNumber] to the backend. */
  fun filterFrontendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int): List<ForwardedPort> =
    filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, portNumber)
}
