package com.intellij.cwm.plugin.options

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URL

/** The application's collaboration settings: the public lobby server, kept in the application's properties. */
@Service
class CodeWithMeSystemSettings {
  private val config = MutableStateFlow(readConfig())

  /** The lobby server configuration in force. */
  val currentConfig: StateFlow<LobbyServerConfiguration> get() = config

  /** Makes [url] the public lobby server. */
  fun setLobbyUrlToPropertiesComponent(url: URL) {
    PropertiesComponent.getInstance().setValue(LOBBY_URL_KEY, url.toString())
    config.value = readConfig()
  }

  private fun readConfig(): LobbyServerConfiguration =
    LobbyServerConfiguration.Public(LobbyServerUrl(PropertiesComponent.getInstance().getValue(LOBBY_URL_KEY, DEFAULT_LOBBY_URL), true))

  companion object {
    private const val LOBBY_URL_KEY = "cwm.lobby.url"

    /** The lobby server used until another is set; the system property cwm.lobby.default.url names it. */
    val DEFAULT_LOBBY_URL: String = System.getProperty("cwm.lobby.default.url", "https://lobby.invalid/")
  }
}
