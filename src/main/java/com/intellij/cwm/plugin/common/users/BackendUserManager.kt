/*
 * Fills the shared user lists from the session's user model once bindWithModel runs, which has to
 * happen before jumpTo or getUserProperties. Each view is tied to the service lifetime, so entries
 * leave the lists when the model drops them.
 */
package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.flowInto

/** The host's user manager: the session's users, their properties and the host's followers, as the session's [UserModel] holds them. */
class BackendUserManager(project: Project) : UserManager(project) {
  private lateinit var model: UserModel

  fun bindWithModel(sessionModel: UserModel) {
    model = sessionModel

    // A user with no properties entry at the moment it is viewed keeps connected at false.
    connectableUsers.view(serviceLifetime) { connectableUserLt, _: Int, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }
    model.users.view(serviceLifetime) { lifetime, _, user -> registerUser(lifetime, user) }
    // A follower id that is missing from model.users throws, so a user has to be present before
    // the followers list names it.
    model.followers.view(serviceLifetime) { lifetime, _, userId ->
      followersList.addUnique(lifetime, model.users[userId] ?: error("Follower $userId is no user of the session"))
    }
    sessionEnabledProperty.set(true)
  }

  override fun jumpTo(user: RdUserModel) = model.jumpTo.fire(user.userId)

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = model.userProperties[user.userId]
}
