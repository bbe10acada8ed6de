package com.jetbrains.rdserver.lux.util

import java.awt.Component
import java.awt.Window
import java.util.Collections
import java.util.WeakHashMap
import javax.swing.SwingUtilities

private val directTransferWindows: MutableSet<Window> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

/** Marks [window] as shown to a client as it is painted on the backend (mirrored through Lux), until [shown] is false. */
fun setUnderDirectTransfer(window: Window, shown: Boolean) {
  if (shown) directTransferWindows.add(window) else directTransferWindows.remove(window)
}

/** Whether the component's window is shown to a client as it is painted on the backend. */
val Component.isUnderDirectTransfer: Boolean
  get() = (this as? Window ?: SwingUtilities.getWindowAncestor(this))?.let { it in directTransferWindows } == true
