/*
 * Answers the backend's agent requests by passing them to an AgentProxy and converting the replies
 * into protocol results.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection

/** The backend's agent requests answered by an agent reached through [proxy]. */
internal class SshAgentConnectionOverProxy(private val proxy: AgentProxy) : SshAgentConnection {
  /**
   * The listing depends only on the proxy, with each identity's blob and comment copied across.
   */
  override fun requestIdentities(arg: RequestIdentitiesArg): List<SshIdentity> =
    proxy.identities.map { SshIdentity(it.blob, it.comment) }

  override fun sign(arg: SignRequestArg): SignRequestResult {
    val signature: ByteArray? = proxy.sign(arg.keyBlob, arg.data)
    // A null signature from the proxy becomes a failure result, so a refusal is reported to the
    // backend rather than thrown.
    return if (signature == null) FailureSignRequestResult() else SuccessSignRequestResult(signature)
  }
}
