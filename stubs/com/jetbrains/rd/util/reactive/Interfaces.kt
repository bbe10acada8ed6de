// Stand-in for the rd library's reactive interfaces (com.jetbrains.rd.util.reactive): sources, signals, properties, schedulers.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface ISource<out T> {
  /** Calls [handler] for every value while [lifetime] is alive. */
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

interface IMutablePropertyBase<T> {
  fun set(newValue: T)
}

/** A value with change notifications; advising also delivers the current value. */
interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>
}

interface IProperty<T> : IPropertyView<T>, IMutablePropertyBase<T> {
  override var value: T
}

/** A property that may have no value yet; advising delivers the value once there is one. */
interface IOptPropertyView<out T> : ISource<T> {
  val valueOrNull: T?
  val hasValue: Boolean
  val change: ISource<T>
}

interface IOptProperty<T> : IOptPropertyView<T>, IMutablePropertyBase<T>

interface IScheduler {
  /** Runs [action] on this scheduler's thread(s), later. */
  fun queue(action: () -> Unit)
  val isActive: Boolean
}

enum class AddRemove { Add, Remove }
