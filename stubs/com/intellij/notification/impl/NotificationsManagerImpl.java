// Stand-in for the IDE platform's notifications manager: the client property that marks a notification's balloon.
package com.intellij.notification.impl;

public final class NotificationsManagerImpl {
  public static final String NOTIFICATION_BALLOON_FLAG = "NotificationsManagerImpl.balloon";

  private NotificationsManagerImpl() {
  }
}
