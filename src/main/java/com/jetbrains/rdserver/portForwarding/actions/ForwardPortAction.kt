package com.jetbrains.rdserver.portForwarding.actions

import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingAttributes
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import kotlinx.coroutines.runBlocking

/** Forwards a suggested backend port to the controlling client. */
object ForwardPortAction {
  /** Whether the backend port [hostPort] is already forwarded to the controlling client. */
  fun isPortForwarded(hostPort: Int): Boolean {
    val session = application.getControllerSessionOrNull() ?: return false
    return ForwardedPortsFilter.filterBackendForwardedPorts(PerClientPortForwardingManager.getInstance(session).ports, hostPort).isNotEmpty()
  }

  /** Forwards the suggested port to the same port on the controlling client; null if it cannot be forwarded. */
  fun forwardPortForSuggestion(suggestion: Suggestion, project: Project): ForwardedPort? {
    val session = application.getControllerSessionOrNull() ?: return null
    val port = suggestion.suggestedHostPort
    val configuration = PerClientTcpForwardingConfigurationImpl(PerClientTcpForwardingAttributes(port))
    val result = runBlocking {
      PerClientPortForwardingManager.getInstance(session).tryCreatePort(port, configuration, PortPresentation())
    }
    return (result as? PortForwardingResult.Success)?.port
  }
}
