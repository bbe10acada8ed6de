// Stand-in for the platform's patch engine (com.jetbrains.rd.ide.requests): collects the steps of the current change session and
// hands each closed session on to its listeners (the client's side of the protocol).
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.util.reactive.Signal

/** A change session: its name and the steps pushed into it. */
class RdPatchSession(val name: String) {
  val items = mutableListOf<RdPatchItem>()
}

/** Where steps go: the current session, opened by the first step. */
interface RdChangeScope {
  fun pushChange(item: RdPatchItem)
}

interface IRdPatchEngine {
  val currentChangeScope: RdChangeScope

  fun closeCurrentSession(reason: String)
}

open class RdPatchEngine : IRdPatchEngine {
  var currentSession: RdPatchSession? = null
    private set

  /** Each closed session, with the reason it was closed. */
  val sessionClosed = Signal<Pair<RdPatchSession, String>>()

  override val currentChangeScope: RdChangeScope = object : RdChangeScope {
    override fun pushChange(item: RdPatchItem) {
      synchronized(this@RdPatchEngine) {
        (currentSession ?: RdPatchSession(item.toString()).also { currentSession = it }).items.add(item)
      }
    }
  }

  override fun closeCurrentSession(reason: String) {
    val session = synchronized(this) { currentSession.also { currentSession = null } } ?: return
    sessionClosed.fire(session to reason)
  }
}
