package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import javax.swing.JComponent

/**
 * The client's remote settings pages of one session: disposed with the session, and keeping the Swing components of
 * recently shown pages per project, so that the backend's components are not built again on each visit.
 */
class ThinClientRemoteSettingsManager : Disposable {
  /** Recently shown components, most recent first; the oldest beyond [limit] are let go through their dispose action. */
  class DirectTransferComponentsCache(private val limit: Int = 10) {
    private val entries = ArrayList<Pair<JComponent, () -> Unit>>()

    fun putAsFirst(component: JComponent, dispose: () -> Unit) {
      val dropped = synchronized(entries) {
        entries.removeAll { it.first === component }
        entries.add(0, component to dispose)
        if (entries.size > limit) entries.subList(limit, entries.size).toList().also { entries.subList(limit, entries.size).clear() }
        else emptyList()
      }
      dropped.forEach { it.second() }
    }

    fun remove(component: JComponent) {
      synchronized(entries) { entries.removeAll { it.first === component } }
    }

    operator fun contains(component: JComponent): Boolean = synchronized(entries) { entries.any { it.first === component } }
  }

  private val caches = HashMap<Project?, DirectTransferComponentsCache>()

  fun getDirectTransferComponentsCache(project: Project?): DirectTransferComponentsCache =
    synchronized(caches) { caches.getOrPut(project) { DirectTransferComponentsCache() } }

  override fun dispose() {
    synchronized(caches) { caches.clear() }
  }

  companion object {
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager =
      session.getService(ThinClientRemoteSettingsManager::class.java)
  }
}
