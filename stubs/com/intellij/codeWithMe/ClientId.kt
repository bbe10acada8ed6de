// Stand-in for the IDE platform's ClientId: the id of the client (local or remote) on whose behalf code runs.
package com.intellij.codeWithMe

import kotlinx.coroutines.asContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  companion object {
    private val current = ThreadLocal<ClientId?>()

    val localId: ClientId = ClientId("Host")

    /** The client on whose behalf the current thread runs, or null outside any. */
    val currentOrNull: ClientId? get() = current.get()

    /** Runs [action] on behalf of [clientId]. */
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = current.get()
      current.set(clientId)
      try {
        return action()
      }
      finally {
        current.set(previous)
      }
    }

    /** The context that runs a coroutine on behalf of the current client. */
    fun coroutineContext(): CoroutineContext = currentOrNull?.asContextElement() ?: kotlin.coroutines.EmptyCoroutineContext

    internal fun threadLocal(): ThreadLocal<ClientId?> = current
  }
}

/** A coroutine context element that runs the coroutine on behalf of this client. */
fun ClientId.asContextElement(): CoroutineContext.Element = ClientId.threadLocal().asContextElement(this)
