/*
 * Gives one client session its own port-forwarding manager, with the port bookkeeping of
 * PortForwardingManagerImpl and a choice per request of how the port is created.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

/** The port-forwarding manager of one client session: reversed ports need the client's consent, others are forwarded directly. */
internal class PerClientPortForwardingManagerImpl(private val session: ClientAppSession) : PortForwardingManagerImpl(), PerClientPortForwardingManager {
  /**
   * Dispatches on the configuration alone: one whose isPerClientReversedForwardedPort is true goes
   * to createReversePort and any other to createDirectPort; both come from
   * PortForwardingManagerImpl, and their result is returned unchanged.
   */
  override suspend fun tryCreatePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String>,
  ): PortForwardingResult =
    if (configuration.isPerClientReversedForwardedPort) createReversePort(portNumber, configuration, presentation, labels)
    else createDirectPort(portNumber, configuration, presentation, labels)
}
