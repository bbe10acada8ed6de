package com.jetbrains.rdserver.portForwarding.actions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/** Opens a forwarded port in the browser of the controlling client. */
object OpenInBrowserAction {
  /** The session whose client can open the browser, or null when no client controls the backend. */
  fun openInBrowserToken(): ClientAppSession? = application.getControllerSessionOrNull()

  fun openInBrowser(port: ForwardedPort) {
    val session = openInBrowserToken() ?: return
    session.protocol.portForwardingModel.openUrlInBrowser.fire("http://localhost:${port.counterpartPortNumber ?: port.targetPortNumber}")
  }
}
