// Stand-in for the IDE platform's application-level client session: the services of one connected (or the local) client.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.components.ComponentManager;

public interface ClientAppSession extends ComponentManager {
  ClientId getClientId();

  ClientType getType();

  default boolean isLocal() {
    return getType() == ClientType.LOCAL;
  }

  default boolean isRemote() {
    return getType() != ClientType.LOCAL;
  }

  default boolean isController() {
    return getType() == ClientType.CONTROLLER;
  }

  default boolean isGuest() {
    return getType() == ClientType.GUEST;
  }
}
