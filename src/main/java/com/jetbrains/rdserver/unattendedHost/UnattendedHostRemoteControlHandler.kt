package com.jetbrains.rdserver.unattendedHost

import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl

/** How clients control the unattended host. */
object UnattendedHostRemoteControlHandler {
  /** Clients join with the thin client unless -Dunattended.remote.control.only is set. */
  fun useJetBrainsClient(): Boolean =
    UnattendedModeManagerImpl.toBooleanWithNumerics(System.getProperty("unattended.remote.control.only")) != true
}
