// Stand-in for the generated protocol model of SSH agent forwarding (com.jetbrains.codeWithMe.model): the backend asks the
// client's SSH agent for its identities and for signatures, on behalf of a process on the backend machine.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/** The backend process that talks to the forwarded agent. */
data class SshRequesterProcessInfo(val pid: Long?, val executable: String?, val processTree: String?, val fullCommandLine: String)

data class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)

/** One key of the agent: its public key blob and its comment, as the agent protocol sends them. */
data class SshIdentity(val publicKeyBlob: ByteArray, val comment: ByteArray)

data class SignRequestArg(val keyBlob: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcess: SshRequesterProcessInfo,
                          val operationComment: String?)

abstract class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()

class SshAgentProxyModel {
  /** Whether the client forwards its agent. */
  val enabled = Property(false)
  val requestIdentities = RdCall<RequestIdentitiesArg, List<SshIdentity>>()
  val signRequest = RdCall<SignRequestArg, SignRequestResult>()
}

val IProtocol.sshAgentProxyModel: SshAgentProxyModel
  get() = getOrCreateExtension(SshAgentProxyModel::class) { SshAgentProxyModel() }
