// Stand-in for the IDE platform's queue of the frontend's asynchronous requests to the backend (com.jetbrains.rdclient.requests):
// numbers each queued request; -1 while none has been queued.
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicLong

@Service
class FrontendAsyncRequestExecutor {
  private val counter = AtomicLong(-1)

  val lastQueuedRequest: Long get() = counter.get()

  /** Queues a request and gives its number. */
  fun queueRequest(): Long = counter.incrementAndGet()

  companion object {
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      session.getService(FrontendAsyncRequestExecutor::class.java)
  }
}
