package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.application
import com.jetbrains.rdserver.ports.PortSelection
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket

/**
 * Unattended mode of the host: the IDE runs without a local user and waits for a client on a listening socket,
 * reachable through the direct link.
 */
@Service
class UnattendedModeManagerImpl {
  @Volatile
  var isUnattendedMode: Boolean = false

  @Volatile
  private var serverSocket: ServerSocket? = null

  /** Starts listening on [host] (the loopback address when null) at the first free port of [port]. */
  fun initUnattendedMode(host: InetAddress?, port: PortSelection) {
    val address = host ?: InetAddress.getLoopbackAddress()
    var failure: IOException? = null
    for (candidate in port.candidatePorts) {
      try {
        serverSocket = ServerSocket(candidate, 50, address)
        LOG.info("Unattended host listens on ${address.hostAddress}:${serverSocket!!.localPort}")
        return
      }
      catch (e: IOException) {
        failure = e
      }
    }
    throw IOException("Cannot listen on ${address.hostAddress} at any of ${port.candidatePorts}", failure)
  }

  /** The link a client joins this host with, or null before [initUnattendedMode]. */
  fun remoteDevDirectLink(): String? {
    val socket = serverSocket ?: return null
    return "tcp://${socket.inetAddress.hostAddress}:${socket.localPort}"
  }

  companion object {
    private val LOG = Logger.getInstance(UnattendedModeManagerImpl::class.java)

    fun getInstance(): UnattendedModeManagerImpl = application.getService(UnattendedModeManagerImpl::class.java)

    /** "true"/"false" in any case, or a number (0 is false); null for anything else. */
    fun toBooleanWithNumerics(value: String?): Boolean? {
      val text = value?.trim() ?: return null
      text.toBooleanStrictOrNull()?.let { return it }
      text.lowercase().toBooleanStrictOrNull()?.let { return it }
      return text.toLongOrNull()?.let { it != 0L }
    }

    /** Whether projects opened by the unattended host are trusted without asking: set with -Dunattended.trust.all.projects. */
    val shouldTrustAllProjects: Boolean
      get() = toBooleanWithNumerics(System.getProperty("unattended.trust.all.projects")) ?: false

    fun getNewUIValueFromRegistry(): Boolean? = ExperimentalUI.isNewUI()

    /** Stores the new-UI value for later starts. */
    fun setNewUI(value: Boolean) {
      NewUiValue.setEnabled(value)
    }
  }
}
