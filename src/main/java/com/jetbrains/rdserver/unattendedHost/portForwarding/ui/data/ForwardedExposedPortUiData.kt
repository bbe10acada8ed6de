/*
 * Describes an exposed row, where the counterpart column shows a URL string kept in the local port
 * property rather than a number. Only the host port is parsed for forwarding; no server socket
 * port is ever preferred, and the row is always read-only.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/**
 * A host port exposed as a URL: the target is the host port, the counterpart the exposed URL; it can not be edited.
 */
internal class ForwardedExposedPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val name: String get() = "exposed"
  override val targetPortPrefix: String get() = "Host port"
  override val targetPortValueProperty: IProperty<String> get() = remotePortValueProperty
  override val counterpartPortPrefix: String get() = "URL"
  override val counterpartPortValueProperty: IProperty<String> get() = localPortValueProperty
  /**
   * Fixed at true, ignoring the shared read-only property, so this row can never be edited.
   */
  override val isReadOnly: Boolean get() = true

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override fun getPortToForwardOrNull(): Int? = getValidPortNumberOrNull(remotePortValueProperty.value)

  override fun getPreferedServerSocketPortNumberOrNull(): Int? = null

  /**
   * The URL is copied only when the configuration is a UrlExposure; any other configuration leaves
   * the counterpart text unchanged.
   */
  override fun onReset(forwardedPort: ForwardedPort) {
    (forwardedPort.configuration as? PortConfiguration.UrlExposure)?.let { localPortValueProperty.set(it.exposedUrl) }
  }
}
