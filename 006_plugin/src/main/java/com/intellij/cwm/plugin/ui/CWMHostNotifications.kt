package com.intellij.cwm.plugin.ui

/** The host's balloons; each is shown under its display id, which the usage statistics report. */
object CWMHostNotifications {
  enum class DisplayId(val value: String) {
    GUEST_CONNECTED("cwm.host.guest.connected"),
    GUEST_DISCONNECTED("cwm.host.guest.disconnected"),
    TOOL_WINDOW_UNSUPPORTED("cwm.host.toolWindow.unsupported"),
  }
}
