// Stand-in for the IDE platform's client session implementation: a plain service container for one client.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.serviceContainer.ComponentManagerImpl;

public class ClientAppSessionImpl extends ComponentManagerImpl implements ClientAppSession {
  private final ClientId myClientId;
  private final ClientType myType;

  public ClientAppSessionImpl(ClientId clientId, ClientType type) {
    myClientId = clientId;
    myType = type;
  }

  @Override
  public ClientId getClientId() {
    return myClientId;
  }

  @Override
  public ClientType getType() {
    return myType;
  }

  @Override
  public String toString() {
    return "ClientAppSession(" + myClientId.getValue() + ", " + myType + ")";
  }
}
