// Stand-in for the IDE platform's notifications manager: the notifications shown, per project (null: application-wide).
package com.intellij.notification;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

@Service
public final class NotificationsManager {
  private final List<Map.Entry<Project, Notification>> myShown = new CopyOnWriteArrayList<>();

  public static NotificationsManager getNotificationsManager() {
    return ApplicationManager.getApplication().getService(NotificationsManager.class);
  }

  void show(Notification notification, Project project) {
    myShown.add(new java.util.AbstractMap.SimpleImmutableEntry<>(project, notification));
  }

  /** The unexpired notifications of that class shown for the project or application-wide (project null: all of them). */
  @SuppressWarnings("unchecked")
  public <T extends Notification> T[] getNotificationsOfType(Class<T> klass, Project project) {
    List<T> result = new ArrayList<>();
    for (Map.Entry<Project, Notification> entry : myShown) {
      Notification notification = entry.getValue();
      if ((project == null || entry.getKey() == null || Objects.equals(project, entry.getKey())) && klass.isInstance(notification) && !notification.isExpired()) {
        result.add(klass.cast(notification));
      }
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(klass, result.size()));
  }

  public void expire(Notification notification) {
    notification.expire();
  }
}
