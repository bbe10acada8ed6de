/*
 * Sends each SSH agent request from the backend to the client over the session's protocol and
 * waits for the reply.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.runBlocking

/** The client's SSH agent, asked through the session's SSH agent proxy model; [SshAgentForwarder] answers backend processes with it. */
class ClientAgent(private val session: ClientAppSession) : SshAgentConnection {
  /**
   * runBlocking holds the calling thread until the client answers; with Lifetime.Eternal no
   * lifetime cancels the call, so it ends only when the protocol call completes or fails.
   */
  override fun requestIdentities(arg: RequestIdentitiesArg) =
    runBlocking { session.protocol.sshAgentProxyModel.requestIdentities.startSuspending(Lifetime.Eternal, arg) }

  override fun sign(arg: SignRequestArg) =
    runBlocking { session.protocol.sshAgentProxyModel.signRequest.startSuspending(Lifetime.Eternal, arg) }
}
