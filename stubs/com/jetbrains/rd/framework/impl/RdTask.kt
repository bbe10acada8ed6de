// Stand-in for the rd protocol library's RdTask and RdCall (com.jetbrains.rd.framework.impl). The call is served in-process:
// the side that sets the handler answers the side that starts the call.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.CompletableDeferred

open class RdTask<T> : IRdTask<T> {
  override val result = Property<RdTaskResult<T>?>(null)

  fun set(value: T) = result.set(RdTaskResult.Success(value))

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
    fun <T> faulted(error: Throwable): RdTask<T> = RdTask<T>().also { it.result.set(RdTaskResult.Fault(error)) }
  }
}

open class RdCall<TReq, TRes> : IRdCall<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
  private var handlerScheduler: IScheduler? = null

  /** Sets the handler that answers calls; it runs on [handlerScheduler] when one is given. */
  fun set(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handlerScheduler = handlerScheduler
    this.handler = handler
  }

  /** Sets a handler that answers synchronously. */
  fun set(handler: (TReq) -> TRes) = set(null, null) { _, req -> RdTask.fromResult(handler(req)) }

  override fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler?): IRdTask<TRes> {
    val task = RdTask<TRes>()
    val h = handler ?: error("No handler is set for this call")
    val callLifetime = LifetimeDefinition(lifetime)
    val run = {
      try {
        val answer = h(callLifetime, request)
        answer.result.advise(callLifetime) { r ->
          if (r != null) {
            val deliver = { task.result.set(r) }
            if (responseScheduler != null) responseScheduler.queue(deliver) else deliver()
            callLifetime.terminate()
          }
        }
      } catch (t: Throwable) {
        task.result.set(RdTaskResult.Fault(t))
        callLifetime.terminate()
      }
    }
    handlerScheduler?.queue(run) ?: run()
    callLifetime.onTermination {
      if (lifetime.isNotAlive && task.result.value == null) task.result.set(RdTaskResult.Cancelled())
    }
    return task
  }

  override suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val deferred = CompletableDeferred<RdTaskResult<TRes>>()
    start(lifetime, request).result.advise(Lifetime.Eternal) { if (it != null) deferred.complete(it) }
    return deferred.await().unwrap()
  }

  /** Starts the call and hands its result to [handler] on [scheduler]. */
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler, request: TReq, handler: (RdTaskResult<TRes>) -> Unit) {
    start(lifetime, request, scheduler).result.advise(lifetime) { if (it != null) handler(it) }
  }
}

/** Starts the call and calls [onSuccess] with its value when it succeeds. */
fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  start(request).result.advise(Lifetime.Eternal) { if (it is RdTaskResult.Success) onSuccess(it.value) }
}
