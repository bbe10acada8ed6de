// Stand-in for the generated protocol model (com.jetbrains.codeWithMe.model) of a session's users: who is there, their
// properties, who follows whom and the following requests between the sides.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

class UserModel {
  val users = ViewableMap<RdUserId, RdUserModel>()
  val userProperties = ViewableMap<RdUserId, RdUserProperties>()

  /** The users who follow this side. */
  val followers = ViewableList<RdUserId>()

  /** The user this side follows, or null. */
  val follow = Property<RdUserId?>(null)
  val followingRequest = Signal<RdUserFollowingRequest>()
  val stopFollowingRequest = Signal<RdUserId>()
  val followingRetarget = Signal<RdUserFollowingRetarget>()
  val jumpTo = Signal<RdUserId>()
}

class RdUserProperties {
  val connected = Property(false)
}

data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)

/** The followed user [fromUser] now follows [toUser], so its followers follow [toUser]. */
data class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)
