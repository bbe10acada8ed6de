// Stand-in for the generated protocol model of port forwarding (com.jetbrains.codeWithMe.model): the calls and signals
// between the backend and a client about forwarded ports.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

/** A port the client proposes to forward: a backend port some process listens on. */
data class PortForwardingSuggestion(val hostPortNumber: Int, val pid: Long? = null)

class PortForwardingModel {
  /** Asks the client's user whether a port of the client may be forwarded to the backend. */
  val askReverseForwardingConfirmation = RdCall<Int, Boolean>()

  /** Tells the client to open a URL in its browser. */
  val openUrlInBrowser = Signal<String>()
}

val IProtocol.portForwardingModel: PortForwardingModel
  get() = getOrCreateExtension(PortForwardingModel::class) { PortForwardingModel() }
