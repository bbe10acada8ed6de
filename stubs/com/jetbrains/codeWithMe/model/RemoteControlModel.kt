// Stand-in for the generated protocol model of a remote-control session (com.jetbrains.codeWithMe.model): the client's
// graphics devices, its text rendering properties and font metrics.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property

/** One screen of the client: its bounds in user space and its scale. */
data class RemoteGraphicsDeviceModel(val id: String, val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double)

class RemoteControlSession {
  val graphicsDevices = Property<List<RemoteGraphicsDeviceModel>>(emptyList())
}
