/*
 * Describes a reverse row, the mirror of the direct one: the target maps to the local port
 * property and grid, the counterpart to the remote port property and text box. The port to forward
 * is parsed from the local text and the preferred server socket port from the remote text.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/**
 * A port of the client forwarded to the host (per-client reversed): the target is the client's local port,
 * the counterpart the host port the server socket listens on.
 */
internal class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val name: String get() = "reverse"
  override val targetPortPrefix: String get() = "Local port"
  override val targetPortValueProperty: IProperty<String> get() = localPortValueProperty
  override val counterpartPortPrefix: String get() = "Host port"
  override val counterpartPortValueProperty: IProperty<String> get() = remotePortValueProperty
  override val isReadOnly: Boolean get() = isReadOnlyProperty.value

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  /**
   * Swapped against the direct row: here the local text, not the remote, names the port to
   * forward.
   */
  override fun getPortToForwardOrNull(): Int? = getValidPortNumberOrNull(localPortValueProperty.value)

  override fun getPreferedServerSocketPortNumberOrNull(): Int? = getValidPortNumberOrNull(remotePortValueProperty.value)

  override fun onReset(forwardedPort: ForwardedPort) {
    // The counterpart number lands in the host port box here; null leaves it unchanged.
    forwardedPort.counterpartPortNumber?.let { counterpartPortValueProperty.set(it.toString()) }
  }
}
