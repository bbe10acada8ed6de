// Stand-in for the IDE platform's registry of client sessions; the host adds a session when a client connects.
package com.intellij.openapi.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClientSessionsManager {
  private static final List<ClientAppSession> ourAppSessions = new CopyOnWriteArrayList<>();
  private static final List<ClientProjectSession> ourProjectSessions = new CopyOnWriteArrayList<>();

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

  public static List<ClientProjectSession> getProjectSessions(com.intellij.openapi.project.Project project, ClientKind kind) {
    return ourProjectSessions.stream().filter(s -> s.getProject() == project && kind.matches(s.getAppSession())).toList();
  }

  public static ClientProjectSession getProjectSession(com.intellij.openapi.project.Project project, com.intellij.codeWithMe.ClientId clientId) {
    return ourProjectSessions.stream().filter(s -> s.getProject() == project && clientId.equals(s.getClientId())).findFirst().orElse(null);
  }

  public static void addProjectSession(ClientProjectSession session) {
    ourProjectSessions.add(session);
  }

  public static void removeProjectSession(ClientProjectSession session) {
    ourProjectSessions.remove(session);
  }
}
