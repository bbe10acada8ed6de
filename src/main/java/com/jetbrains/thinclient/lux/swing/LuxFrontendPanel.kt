package com.jetbrains.thinclient.lux.swing

import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import java.awt.Graphics
import javax.swing.JPanel

/** The Swing panel that shows a backend window on the client; its adapter ties it to the window's model. */
open class LuxFrontendPanel(val luxId: Int) : JPanel(null) {
  var adapter: LuxFrontendPanelAdapter? = null

  /** Hears the signals a panel's adapter receives from the backend and sends to it. */
  interface LuxComponentSignalListener {
    fun signalReceived(signalName: String, value: Any?)

    fun signalSent(signalName: String, value: Any?)
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    adapter?.paintComponent(g)
  }
}
