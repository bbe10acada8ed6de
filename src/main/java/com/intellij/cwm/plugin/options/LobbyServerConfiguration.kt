package com.intellij.cwm.plugin.options

/** Which lobby server collaboration sessions go through. */
sealed class LobbyServerConfiguration {
  /** The settings are still being read. */
  data object Loading : LobbyServerConfiguration()

  /** Collaboration through a lobby server is turned off. */
  data object Disabled : LobbyServerConfiguration()

  /** An enterprise server manages the sessions. */
  data object Enterprise : LobbyServerConfiguration()

  /** The public lobby server at [url]. */
  data class Public(val url: LobbyServerUrl) : LobbyServerConfiguration()
}

/** A lobby server address, and whether the user may change it. */
data class LobbyServerUrl(val serverURL: String, val isEditable: Boolean)
