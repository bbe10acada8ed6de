// Stand-in for the IDE platform's port-forwarding API (com.jetbrains.rd.platform.codeWithMe.portForwarding): a forwarded
// port, its configuration and presentation, and the results of forwarding requests.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import javax.swing.Icon

enum class PortDirectionType { DIRECT, REVERSED }

/** A port forwarded between the backend and a client: the target port, and its counterpart on the other side once known. */
interface ForwardedPort {
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val labels: Set<String>
  val configuration: PortConfiguration
  val presentation: PortPresentation
}

class PortPresentation(var name: String? = null, var description: String? = null, var icon: Icon? = null) {
  var tooltip: String? = null
}

/** How a port is made available: exposed as a URL, or forwarded over TCP in one of the [TcpForwardingType] ways. */
interface PortConfiguration {
  class UrlExposure(val exposedUrl: String) : PortConfiguration

  interface TcpForwarding : PortConfiguration {
    val type: TcpForwardingType
  }
}

/** Global ports are forwarded to every client; per-client ones to one client, direct (backend to client) or reversed. */
enum class TcpForwardingType(val direction: PortDirectionType) {
  GLOBAL(PortDirectionType.DIRECT),
  PER_CLIENT(PortDirectionType.DIRECT),
  PER_CLIENT_REVERSED(PortDirectionType.REVERSED),
}

val PortConfiguration.isExposedPort: Boolean get() = this is PortConfiguration.UrlExposure
val PortConfiguration.isGlobalForwardedPort: Boolean get() = (this as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.GLOBAL
val PortConfiguration.isPerClientDirectForwardedPort: Boolean get() = (this as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.PER_CLIENT
val PortConfiguration.isPerClientReversedForwardedPort: Boolean get() = (this as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.PER_CLIENT_REVERSED

sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  sealed class Error(val message: String) : PortForwardingResult()
  class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")
  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("Port $portNumber is out of the valid range $validRange")
  class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would make a cycle")
  class DeclinedByUsers(val portNumber: Int) : Error("Forwarding port $portNumber was declined")

  override fun toString(): String = when (this) {
    is Success -> "Success(${port.targetPortNumber})"
    is Error -> "${this::class.simpleName}: $message"
  }
}

class PortAlreadyForwardedException(message: String, val port: ForwardedPort) : IllegalStateException(message)
