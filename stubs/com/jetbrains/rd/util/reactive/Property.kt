// Stand-in for the rd library's Property/OptProperty (com.jetbrains.rd.util.reactive): stored values that notify on change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive

open class Property<T>(initial: T) : IProperty<T> {
  @Volatile
  private var current: T = initial
  override val change = Signal<T>()

  override var value: T
    get() = current
    set(newValue) = set(newValue)

  override fun set(newValue: T) {
    synchronized(this) {
      if (current == newValue) return
      current = newValue
    }
    change.fire(newValue)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.isNotAlive) return
    change.advise(lifetime, handler)
    handler(current)
  }

  override fun toString(): String = "Property($current)"
}

open class OptProperty<T>() : IOptProperty<T> {
  constructor(initial: T) : this() { set(initial) }

  @Volatile
  private var current: Any? = NONE
  override val change = Signal<T>()

  @Suppress("UNCHECKED_CAST")
  override val valueOrNull: T? get() = current.takeIf { it !== NONE } as T?
  override val hasValue: Boolean get() = current !== NONE

  override fun set(newValue: T) {
    synchronized(this) {
      if (current == newValue) return
      current = newValue
    }
    change.fire(newValue)
  }

  @Suppress("UNCHECKED_CAST")
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.isNotAlive) return
    change.advise(lifetime, handler)
    val v = current
    if (v !== NONE) handler(v as T)
  }

  override fun toString(): String = "OptProperty(${if (hasValue) valueOrNull else "<none>"})"

  private companion object { val NONE = Any() }
}
