// Stand-in for the IDE platform's listener of the frontend's client sessions (com.jetbrains.rdclient.connection).
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface ClientSessionListener {
  /** The session with the backend is set up; [lifetime] ends with it. */
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {}
}
