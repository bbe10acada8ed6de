// Stand-in for the IDE platform's split-mode client sessions (com.jetbrains.rdclient.client): the frontend's session with
// the backend, and the protocol a session talks over.
package com.jetbrains.rdclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import java.util.WeakHashMap

/** The frontend's session with the backend. */
class FrontendAppSession(clientId: ClientId) : ClientAppSessionImpl(clientId, ClientType.LOCAL) {
  @Volatile
  var isDisposed: Boolean = false
    private set

  fun dispose() {
    isDisposed = true
  }
}

private val frontendSessions = WeakHashMap<Application, FrontendAppSession>()
private val protocols = WeakHashMap<ClientAppSession, IProtocol>()

/** The host connects the frontend: the application's session from now on. */
fun setFrontendSession(application: Application, session: FrontendAppSession) {
  synchronized(frontendSessions) { frontendSessions[application] = session }
}

/** The session of the application's connection to the backend, or null while there is none. */
fun getFrontendSessionOrNull(application: Application): FrontendAppSession? = synchronized(frontendSessions) { frontendSessions[application] }

/** The protocol of the session, opened with its first use. */
fun ClientAppSession.getProtocol(): IProtocol = synchronized(protocols) { protocols.getOrPut(this) { Protocol(clientId.value) } }
