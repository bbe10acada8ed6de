@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.awt.peer

import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.peer.WindowPeer

/** The peer of a backend window mirrored to clients (made by the host's toolkit): it paints and takes input through its adapter. */
interface LuxWindowPeer : WindowPeer {
  val adapter: LuxComponentAdapter
}
