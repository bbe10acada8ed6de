package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/**
 * Forwarding status of a row in the port-forwarding tab: forwarded, failed, or waiting for the server socket.
 */
sealed class PortForwardingStatus {
  object Success : PortForwardingStatus()

  class Error(val reason: String?) : PortForwardingStatus()

  object Pending : PortForwardingStatus() {
    val defaultIcon: Icon = AllIcons.General.Information

    fun getMessage(forwardedPort: ForwardedPort?): String =
      if (forwardedPort == null) "Waiting for the port to be forwarded"
      else "Waiting for port ${forwardedPort.targetPortNumber} to be forwarded"
  }

  companion object {
    /** Ports added by the manager get their own row, unless the tab is saving or already shows the port. */
    fun isAddFlowGuardEnabled(): Boolean = true

    /** Rows are looked up by port kind and removed and updated with their ports. */
    fun isFlowGuardEnabled(): Boolean = false
  }
}

/** The status of a row and the icon shown for it. */
class PortForwardingStatusProperty {
  val status: Property<PortForwardingStatus> = Property(PortForwardingStatus.Pending)
  val icon: Property<Icon> = Property(PortForwardingStatus.Pending.defaultIcon)
}
