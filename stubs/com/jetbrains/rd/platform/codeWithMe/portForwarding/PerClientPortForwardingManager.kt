// Stand-in for the IDE platform's per-client port-forwarding manager, a service of each client session.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

interface PerClientPortForwardingManager : PortForwardingManager {
  /** Forwards [portNumber] as [configuration] says; a reversed port needs the client's consent. */
  suspend fun tryCreatePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult

  companion object {
    fun getInstance(session: ClientAppSession): PerClientPortForwardingManager = session.service()
  }
}
