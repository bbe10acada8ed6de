package com.intellij.cwm.plugin.following

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArrayList

/** Who follows one client's project session: each follower sees what this session shows. */
@Service
class ClientFollowMeManager {
  private val followers = CopyOnWriteArrayList<ClientProjectSession>()

  /** The sessions that follow this one, in the order they started following. */
  val followerSessions: List<ClientProjectSession> get() = followers.toList()

  fun startFollowing(follower: ClientProjectSession) {
    followers.addIfAbsent(follower)
  }

  fun stopFollowing(follower: ClientProjectSession) {
    followers.remove(follower)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): ClientFollowMeManager = session.service()
  }
}
