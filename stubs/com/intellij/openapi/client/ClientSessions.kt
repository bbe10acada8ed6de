// Stand-in for the IDE platform's Kotlin helpers over client sessions.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application

/** Runs [action] for each session of the kind, on behalf of that session's client. */
@Suppress("UnusedReceiverParameter")
fun Application.forEachSession(kind: ClientKind, action: (ClientAppSession) -> Unit) {
  for (session in ClientSessionsManager.getAppSessions(kind)) {
    ClientId.withClientId(session.clientId) { action(session) }
  }
}
