// Stand-in for the rd protocol library's task results and call interface (com.jetbrains.rd.framework).
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler

sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>()
  class Cancelled : RdTaskResult<Nothing>()
  class Fault(val reasonTypeFqn: String, val reasonMessage: String, val reasonAsText: String) : RdTaskResult<Nothing>() {
    constructor(error: Throwable) : this(error::class.java.name, error.message ?: "", error.toString())
  }

  /** The value, or the failure as an exception. */
  fun unwrap(): T = when (this) {
    is Success -> value
    is Cancelled -> throw java.util.concurrent.CancellationException("Task was cancelled")
    is Fault -> throw RdFault(reasonTypeFqn, reasonMessage, reasonAsText)
  }
}

class RdFault(val reasonTypeFqn: String, val reasonMessage: String, val reasonAsText: String) :
  Exception("$reasonTypeFqn: $reasonMessage")

/** A call in progress: its result is null until it is known. */
interface IRdTask<out T> {
  val result: IPropertyView<RdTaskResult<T>?>
}

/** A remote call: the request goes to the handler set on the other side. */
interface IRdCall<in TReq, out TRes> {
  fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler? = null): IRdTask<TRes>
  fun start(request: TReq): IRdTask<TRes> = start(Lifetime.Eternal, request)
  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes
  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)
}
