package com.intellij.cwm.license

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/** Where guests join the project's session: the address the host is reached at, and the join link for it. */
@Service
class JoinLinkSettings(private val project: Project) {
  @Volatile
  private var address: InetSocketAddress? = null

  /** Guests join at [host]:[port]. */
  fun setAddress(host: String, port: Int) {
    address = InetSocketAddress.createUnresolved(host, port)
  }

  /** The join link: the public lobby server's join page for the address set; fails when there is none or the lobby is not public. */
  fun requestUri(): CompletionStage<URI> = CompletableFuture.supplyAsync {
    val target = checkNotNull(address) { "No join address is set for $project" }
    val lobby = service<CodeWithMeSystemSettings>().currentConfig.value as? LobbyServerConfiguration.Public
                ?: throw IllegalStateException("The lobby server is not public")
    URI(lobby.url.serverURL.trimEnd('/') + "/join?host=${target.hostString}&port=${target.port}")
  }

  companion object {
    fun getInstance(project: Project): JoinLinkSettings = project.service()
  }
}
