// Stand-in for the IDE platform's action of a notification: performed with the notification it belongs to.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

public abstract class NotificationAction extends DumbAwareAction {
  protected NotificationAction(String text) {
    super(text);
  }

  @Override
  public final void actionPerformed(AnActionEvent e) {
    actionPerformed(e, Notification.get(e));
  }

  public abstract void actionPerformed(AnActionEvent e, Notification notification);

  /** An action that runs the task and then expires its notification. */
  public static NotificationAction createSimpleExpiring(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(AnActionEvent e, Notification notification) {
        action.run();
        notification.expire();
      }
    };
  }
}
