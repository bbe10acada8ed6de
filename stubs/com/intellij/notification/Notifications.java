// Stand-in for the IDE platform's notification display: the bus hands each notification to the notifications manager,
// which keeps it among the active ones of its project.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public interface Notifications {
  void notify(Notification notification);

  final class Bus {
    private Bus() {
    }

    public static void notify(Notification notification) {
      notify(notification, null);
    }

    public static void notify(Notification notification, Project project) {
      NotificationsManager.getNotificationsManager().show(notification, project);
    }
  }
}
