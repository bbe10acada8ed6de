// Stand-in for the IDE platform's mouse peer of a remote-development host: the component under the client's mouse, followed
// from the mouse events it processes.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.Window
import java.awt.event.MouseEvent

object IdeMouseInfoPeer {
  @Volatile
  @JvmStatic
  var componentUnderCursor: Component? = null
    private set

  @Suppress("UNUSED_PARAMETER")
  @JvmStatic
  fun processMouseEvent(event: MouseEvent, window: Window) {
    componentUnderCursor = if (event.id == MouseEvent.MOUSE_EXITED) null else event.component
  }
}
