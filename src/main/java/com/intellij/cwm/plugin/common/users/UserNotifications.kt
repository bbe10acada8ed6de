package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.ui.CWMHostNotifications.DisplayId
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel

/** The notifications about following that either side of a session shows. */
object UserNotifications {
  internal fun notification(content: String) = Notification("Session users", "Following", content, NotificationType.INFORMATION)

  /** Asks to follow [user], who requested it, and calls [follow] on consent; a forced request follows at once. */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, follow: () -> Unit) {
    if (force) return follow()
    notification("${user.name} asks you to follow them")
      .setDisplayId(DisplayId.FOLLOWING_REQUEST.value)
      .addAction(NotificationAction.createSimpleExpiring("Follow", follow))
      .notify(project)
  }

  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) =
    notification("You now follow ${toUser.name}, whom ${fromUser.name} follows")
      .setDisplayId(DisplayId.FOLLOWING_RETARGET.value)
      .notify(project)
}
