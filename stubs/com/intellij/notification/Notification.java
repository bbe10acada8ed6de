// Stand-in for the IDE platform's notification: a balloon with a group, display id, title, content, type and actions; shown by
// notify, it stays among the active ones until it expires.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  /** The data id under which an action's event holds its notification. */
  public static final String KEY = "Notification";
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private final List<AnAction> myActions = new ArrayList<>();
  private String myDisplayId;
  private boolean myExpired;

  public Notification(String groupId, String title, String content, NotificationType type) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public NotificationType getType() {
    return myType;
  }

  /** The id under which the usage statistics count this balloon. */
  public Notification setDisplayId(String displayId) {
    myDisplayId = displayId;
    return this;
  }

  public String getDisplayId() {
    return myDisplayId;
  }

  public Notification addAction(AnAction action) {
    myActions.add(action);
    return this;
  }

  public List<AnAction> getActions() {
    return List.copyOf(myActions);
  }

  public void expire() {
    myExpired = true;
  }

  public boolean isExpired() {
    return myExpired;
  }

  public void notify(Project project) {
    Notifications.Bus.notify(this, project);
  }

  /** The notification of an action's event. */
  public static Notification get(AnActionEvent e) {
    return (Notification)e.getDataContext().getData(KEY);
  }

  /** Performs one of the notification's actions, as a click on it does. */
  public static void fire(Notification notification, AnAction action, DataContext context) {
    DataContext withNotification = dataId -> KEY.equals(dataId) ? notification : context == null ? null : context.getData(dataId);
    action.actionPerformed(new AnActionEvent(withNotification, new Presentation()));
  }

  @Override
  public String toString() {
    return myType + " [" + myGroupId + "] " + myTitle + ": " + myContent;
  }
}
