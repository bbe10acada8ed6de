// Stand-in for the IDE platform's facts about the frontend process (com.intellij.platform.frontend.split).
package com.intellij.platform.frontend.split

object FrontendProcessInfo {
  /** Whether this frontend controls the remote IDE rather than joining it as a guest; this host's frontend is a guest. */
  val isController: Boolean = false
}
