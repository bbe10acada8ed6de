// Stand-in for the rd library's Signal (com.jetbrains.rd.util.reactive): fires values to lifetime-bound listeners.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

open class Signal<T> : ISignal<T> {
  private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

  override fun fire(value: T) {
    for (listener in listeners) listener(value)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    // a fresh wrapper, so the same handler may be advised twice and removed once per lifetime
    val entry: (T) -> Unit = { handler(it) }
    if (lifetime.onTerminationIfAlive { listeners.remove(entry) }) listeners.add(entry)
  }
}

fun ISignal<Unit>.fire() = fire(Unit)
