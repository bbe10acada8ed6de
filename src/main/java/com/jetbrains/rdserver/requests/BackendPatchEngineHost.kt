package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.requests.IRdPatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The patch engine of one client session: the change sessions the backend sends that client, and the scope they run in. */
@Service
class BackendPatchEngineHost(private val session: ClientAppSession) {
  val engine = RdPatchEngine()
  val scope = CoroutineScope(SupervisorJob())

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.getService(BackendPatchEngineHost::class.java)
  }
}

/** The patch engine of this session's client. */
fun ClientAppSession.getEngine(): IRdPatchEngine = BackendPatchEngineHost.getInstance(this).engine
