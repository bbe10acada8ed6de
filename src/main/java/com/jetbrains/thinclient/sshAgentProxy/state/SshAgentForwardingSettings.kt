package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.util.application
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/** Whether the client forwards an SSH agent to the backend, and the access the user gave. */
class SshAgentForwardingSettings {
  var forwardingEnabled: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      application.messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).settingsChanged()
    }

  /** The answers of the last access dialog. */
  var lastDialogAuthState: AuthDialogState? = null

  /** The connection the user allowed for this session; null when each request asks. */
  var currentSessionParams: ConnectionParams? = null

  /** The connection to use without asking. */
  val connectionParams: ConnectionParams?
    get() = currentSessionParams

  companion object {
    private val instance = SshAgentForwardingSettings()

    @JvmStatic
    fun getInstance(): SshAgentForwardingSettings = instance
  }
}
