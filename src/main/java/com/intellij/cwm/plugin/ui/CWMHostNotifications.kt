package com.intellij.cwm.plugin.ui

/** The host's balloons; each is shown under its display id, which the usage statistics report. */
object CWMHostNotifications {
  enum class DisplayId(val value: String) {
    FOLLOWING_REQUEST("cwm.host.following.request"),
    FOLLOWING_RETARGET("cwm.host.following.retarget"),
  }
}
