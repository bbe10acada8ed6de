// Stand-in for the IDE platform's filter over client sessions.
package com.intellij.openapi.client;

public enum ClientKind {
  ALL, LOCAL, REMOTE, CONTROLLER, GUEST;

  public boolean matches(ClientAppSession session) {
    return switch (this) {
      case ALL -> true;
      case LOCAL -> session.isLocal();
      case REMOTE -> session.isRemote();
      case CONTROLLER -> session.isController();
      case GUEST -> session.isGuest();
    };
  }
}
