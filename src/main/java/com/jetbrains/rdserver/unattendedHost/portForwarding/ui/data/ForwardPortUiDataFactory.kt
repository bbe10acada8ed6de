/*
 * Builds the table row for a forwarded port, choosing the row kind from the port's configuration
 * and resetting the row before returning it.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime

internal object ForwardPortUiDataFactory {
  /** The row for a port the manager forwarded, of the port's kind, filled from the port. */
  fun createUiDataFromForwardedPort(lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    val configuration = port.configuration
    // Exposed wins over per-client reversed when both hold; a configuration that is neither gives
    // a direct row.
    val uiData = when {
      configuration.isExposedPort -> ForwardedExposedPortUiData(lifetime, port)
      configuration.isPerClientReversedForwardedPort -> ForwardedReversePortUiData(lifetime, port)
      else -> ForwardedDirectPortUiData(lifetime, port)
    }
    uiData.reset()
    return uiData
  }
}
