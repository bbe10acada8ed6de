// Stand-in for the IDE platform's registry of notification groups; this host's descriptors register every group
// a plug-in names, so each id gets its group.
package com.intellij.notification;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public final class NotificationGroupManager {
  private final Map<String, NotificationGroup> myGroups = new ConcurrentHashMap<>();

  public static NotificationGroupManager getInstance() {
    return ApplicationManager.getApplication().getService(NotificationGroupManager.class);
  }

  public NotificationGroup getNotificationGroup(String groupId) {
    return myGroups.computeIfAbsent(groupId, NotificationGroup::new);
  }
}
