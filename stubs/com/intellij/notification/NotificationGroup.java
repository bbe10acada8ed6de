// Stand-in for the IDE platform's notification group: creates notifications under its id.
package com.intellij.notification;

public final class NotificationGroup {
  private final String myDisplayId;

  public NotificationGroup(String displayId) {
    myDisplayId = displayId;
  }

  public String getDisplayId() {
    return myDisplayId;
  }

  public Notification createNotification(String title, String content, NotificationType type) {
    return new Notification(myDisplayId, title, content, type);
  }
}
