package com.intellij.cwm.frontend.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

/** The notifications a guest of a session gets. */
object GuestNotifications {
  /** Following stopped at the request of the followed user. */
  fun showFollowingStoppedNotification(project: Project) =
    Notification("Session users", "Following", "Following was stopped by the user you followed", NotificationType.INFORMATION)
      .notify(project)
}
