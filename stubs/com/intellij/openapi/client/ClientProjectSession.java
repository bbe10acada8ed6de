// Stand-in for the IDE platform's project-level client session: one client's view of one project.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

public interface ClientProjectSession extends ComponentManager {
  Project getProject();

  ClientAppSession getAppSession();

  default ClientId getClientId() {
    return getAppSession().getClientId();
  }

  default boolean isController() {
    return getAppSession().isController();
  }

  default boolean isLocal() {
    return getAppSession().isLocal();
  }
}
