// Stand-in for the IDE platform's property graph: makes properties whose value is computed on first read; a set that
// changes the value tells the property's listeners.
package com.intellij.openapi.observable.properties

class PropertyGraph {
  fun <T> lazyProperty(initial: () -> T): GraphProperty<T> = LazyGraphProperty(initial)

  private class LazyGraphProperty<T>(private val initial: () -> T) : GraphProperty<T> {
    private val listeners = mutableListOf<(T) -> Unit>()
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
      if (value === UNSET) value = initial()
      return value as T
    }

    override fun set(value: T) {
      if (this.value !== UNSET && this.value == value) return
      this.value = value
      listeners.forEach { it(value) }
    }

    override fun afterChange(listener: (T) -> Unit) {
      listeners += listener
    }
  }

  private object UNSET
}
