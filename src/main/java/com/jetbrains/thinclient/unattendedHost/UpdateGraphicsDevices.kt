/*
 * Sets a remote control session's graphicsDevices to the given list of device models.
 */
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteGraphicsDeviceModel

internal fun RemoteControlSession.updateGraphicsDevices(devices: List<RemoteGraphicsDeviceModel>) {
  graphicsDevices.set(devices)
}
