// Stand-in for the rd library's reactive extension functions (com.jetbrains.rd.util.reactive).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** Advises with the previous value ([Maybe.None] on the first call). */
fun <T> ISource<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) { cur ->
    val p = prev
    prev = Maybe.Just(cur)
    handler(p, cur)
  }
}

/** Copies every value of this source into [target] while [lifetime] is alive. */
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<in T>) {
  advise(lifetime) { target.set(it) }
}

/** Calls [handler] once, for the first value. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val nested = LifetimeDefinition(lifetime)
  advise(nested) {
    if (nested.isAlive) {
      nested.terminate()
      handler(it)
    }
  }
}

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) {
  advise(lifetime) { if (it != null) handler(it) }
}

/** Calls [handler] with a lifetime that lasts while the value equals [value]. */
private fun IPropertyView<Boolean>.whenValue(lifetime: Lifetime, value: Boolean, handler: (Lifetime) -> Unit) {
  var nested: LifetimeDefinition? = null
  advise(lifetime) {
    if (it == value) {
      if (nested == null) nested = LifetimeDefinition(lifetime).also(handler)
    } else {
      nested?.terminate()
      nested = null
    }
  }
}

fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, handler: (Lifetime) -> Unit) = whenValue(lifetime, true, handler)

fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, handler: (Lifetime) -> Unit) = whenValue(lifetime, false, handler)

/** A read-only view computing [f] of this property's value. */
fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = f(source.value)
    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(f(it)) }
    }
    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.advise(lifetime) { handler(f(it)) }
  }
}
