/*
 * Keeps registered settings pages per project, with null for pages without a project, and finds a
 * page by its searchable id; both calls lock the same map.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project

/** The remote settings pages of a session, by project, so that a page can be found by its id. */
class ThinClientRemoteSettingsConfigurationGroupsHelper {
  private val configurables = HashMap<Project?, MutableList<Configurable>>()

  fun register(project: Project?, configurable: Configurable) {
    synchronized(configurables) { configurables.getOrPut(project) { ArrayList() } += configurable }
  }

  /**
   * Only SearchableConfigurable pages can match; with duplicate ids the earliest registered wins,
   * and an unknown project gives null.
   */
  fun getConfigurableFromId(project: Project?, id: String): Configurable? =
    synchronized(configurables) { configurables[project]?.firstOrNull { (it as? SearchableConfigurable)?.id == id } }

  companion object {
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper =
      session.getService(ThinClientRemoteSettingsConfigurationGroupsHelper::class.java)
  }
}
