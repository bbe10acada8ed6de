package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import java.util.concurrent.ConcurrentHashMap

/** The users of the project's session, who may follow one another. */
@Service
class FollowMeManager {
  private val users = ConcurrentHashMap<ClientId, RdUserModel>()

  /** The user of [clientId]; a client seen for the first time gets the next colour. */
  fun getUser(clientId: ClientId): RdUserModel =
    users.computeIfAbsent(clientId) { RdUserModel(RdUserId(it.value), it.value, users.size) }

  companion object {
    fun getInstance(project: Project): FollowMeManager = project.service()
  }
}
