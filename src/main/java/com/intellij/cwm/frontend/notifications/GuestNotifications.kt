package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.openapi.project.Project

/** The notifications a guest of a session gets. */
object GuestNotifications {
  /** Following stopped at the request of the followed user. */
  fun showFollowingStoppedNotification(project: Project) =
    UserNotifications.notification("Following was stopped by the user you followed").notify(project)
}
