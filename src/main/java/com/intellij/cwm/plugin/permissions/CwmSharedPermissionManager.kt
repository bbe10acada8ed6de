package com.intellij.cwm.plugin.permissions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/** What each client may do in the shared project. */
@Service
class CwmSharedPermissionManager {
  private val models = ConcurrentHashMap<ClientId, ClientPermissionModel>()

  /** The permissions of the session's client; none are granted until given. */
  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionModel =
    models.computeIfAbsent(session.clientId) { ClientPermissionModel(ConcurrentHashMap.newKeySet()) }

  companion object {
    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}

/** The permissions granted to one client, by name. */
class ClientPermissionModel(val granted: MutableSet<String>)

/** The granted permissions as the usage statistics record them. */
fun ClientPermissionModel.toStatisticsData(): List<String> = granted.sorted()
