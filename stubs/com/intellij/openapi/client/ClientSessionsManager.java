// Stand-in for the IDE platform's registry of client sessions; the host adds a session when a client connects.
package com.intellij.openapi.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClientSessionsManager {
  private static final List<ClientAppSession> ourAppSessions = new CopyOnWriteArrayList<>();

  private ClientSessionsManager() {
  }

  public static List<ClientAppSession> getAppSessions(ClientKind kind) {
    return ourAppSessions.stream().filter(kind::matches).toList();
  }

  public static void addAppSession(ClientAppSession session) {
    ourAppSessions.add(session);
  }

  public static void removeAppSession(ClientAppSession session) {
    ourAppSessions.remove(session);
  }
}
