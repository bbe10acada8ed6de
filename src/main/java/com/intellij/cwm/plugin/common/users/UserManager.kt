package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

/** The users of the project's collaboration session, as one side of the session sees them. */
abstract class UserManager(val project: Project) : LifetimedService() {
  protected val followersList = ViewableList<RdUserModel>()

  /** The users who follow this side. */
  val followers: IViewableList<RdUserModel> get() = followersList

  protected val sessionEnabledProperty = Property(false)

  /** Whether the collaboration session is on. */
  val sessionEnabled: IPropertyView<Boolean> get() = sessionEnabledProperty

  private val connectableUsersList = ViewableList<ConnectableUser>()

  /** The users of the session, each with whether its client is connected now. */
  val connectableUsers: IViewableList<ConnectableUser> get() = connectableUsersList

  private val meProperty = Property<RdUserModel?>(null)

  /** The user of this side, once registered. */
  val me: IPropertyView<RdUserModel?> get() = meProperty

  protected val leadProperty = Property<RdUserModel?>(null)

  /** The user this side follows, or null. */
  val lead: IPropertyView<RdUserModel?> get() = leadProperty

  /** The user this side followed last, kept when following starts or stops. */
  var recentLead: IPropertyView<RdUserModel?> = Property(null)
    protected set

  /** Adds [user] to the session's users while [lifetime] lasts; the user whose client runs this side becomes [me]. */
  protected fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    connectableUsersList.addUnique(lifetime, ConnectableUser(user))
    if (user.userId.clientIdValue == (ClientId.currentOrNull ?: ClientId.localId).value) {
      lifetime.bracketIfAlive({ meProperty.set(user) }, { if (meProperty.value == user) meProperty.set(null) })
    }
  }

  /** Shows this side where [user] is. */
  abstract fun jumpTo(user: RdUserModel)

  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  /** The actions offered on [user], e.g. in its avatar's menu. */
  open fun createUserActions(user: RdUserModel): List<AnAction> = listOf(object : DumbAwareAction("Jump to ${user.name}") {
    override fun actionPerformed(e: AnActionEvent) = jumpTo(user)
  })

  companion object {
    fun getInstance(project: Project): UserManager = project.service()
  }
}

/** A user of the session and whether its client is connected. */
class ConnectableUser(val user: RdUserModel) {
  val connected = Property(false)
}

/** Whether the user is the session's host. */
val RdUserModel.isHost: Boolean get() = userId.clientIdValue == ClientId.localId.value

/** Marks following requests made by this side while [using] runs, so that its own listeners pass them by. */
object UserRequestFollowingCookie {
  private val depth = ThreadLocal.withInitial { 0 }

  val isLocalChange: Boolean get() = depth.get() > 0

  fun <T> using(action: () -> T): T {
    depth.set(depth.get() + 1)
    try {
      return action()
    }
    finally {
      depth.set(depth.get() - 1)
    }
  }
}
