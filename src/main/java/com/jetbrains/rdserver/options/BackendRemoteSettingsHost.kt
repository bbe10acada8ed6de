package com.jetbrains.rdserver.options

/** Shows the backend's settings dialog to a client. */
class BackendRemoteSettingsHost {
  companion object {
    /** The root-pane client property that marks the window of the settings dialog shown to a client. */
    const val SETTINGS_HOST_WINDOW_KEY: String = "BackendRemoteSettingsHost.settingsWindow"
  }
}
