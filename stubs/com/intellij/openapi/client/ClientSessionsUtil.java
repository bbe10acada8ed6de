// Stand-in for the IDE platform's lookup of the current client session: the session of the client on whose behalf
// the current thread runs (ClientId), else the local one.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.application.Application;

public final class ClientSessionsUtil {
  private ClientSessionsUtil() {
  }

  public static ClientAppSession getCurrentSession(Application application) {
    ClientId clientId = ClientId.Companion.getCurrentOrNull();
    for (ClientAppSession session : ClientSessionsManager.getAppSessions(ClientKind.ALL)) {
      if (clientId == null ? session.isLocal() : clientId.equals(session.getClientId())) return session;
    }
    throw new IllegalStateException("No application session for " + (clientId == null ? "the local client" : clientId));
  }

  /** The project session of the client on whose behalf the current thread runs, else the local one. */
  public static ClientProjectSession getCurrentSession(com.intellij.openapi.project.Project project) {
    ClientId clientId = ClientId.Companion.getCurrentOrNull();
    for (ClientProjectSession session : ClientSessionsManager.getProjectSessions(project, ClientKind.ALL)) {
      if (clientId == null ? session.isLocal() : clientId.equals(session.getClientId())) return session;
    }
    throw new IllegalStateException("No project session for " + (clientId == null ? "the local client" : clientId));
  }
}
