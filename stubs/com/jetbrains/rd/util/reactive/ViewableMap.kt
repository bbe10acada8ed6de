// Stand-in for the rd library's ViewableMap (com.jetbrains.rd.util.reactive): a mutable map that notifies its listeners.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive

interface IViewableMap<K : Any, out V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<out K, out V>(val key: K) {
    class Add<out K, out V>(key: K, val newValue: V) : Event<K, V>(key)
    class Update<out K, out V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
    class Remove<out K, out V>(key: K, val oldValue: V) : Event<K, V>(key)
  }

  /** Calls [handler] for each added and removed entry (an update is a remove then an add). */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> handler(AddRemove.Add, event.key, event.newValue)
        is Event.Update -> {
          handler(AddRemove.Remove, event.key, event.oldValue)
          handler(AddRemove.Add, event.key, event.newValue)
        }
        is Event.Remove -> handler(AddRemove.Remove, event.key, event.oldValue)
      }
    }
  }

  /** Calls [handler] for each entry with a lifetime that ends when the entry is removed or replaced. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val lifetimes = HashMap<K, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      if (kind == AddRemove.Add) {
        val nested = LifetimeDefinition(lifetime)
        lifetimes[key] = nested
        handler(nested, key, value)
      } else {
        lifetimes.remove(key)?.terminate()
      }
    }
  }
}

interface IMutableViewableMap<K : Any, V : Any> : IViewableMap<K, V>, MutableMap<K, V>

open class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) :
  IMutableViewableMap<K, V>, MutableMap<K, V> by storage {
  private val changes = Signal<IViewableMap.Event<K, V>>()

  /** Delivers the current entries as [IViewableMap.Event.Add], then every change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (lifetime.isNotAlive) return
    changes.advise(lifetime, handler)
    storage.entries.toList().forEach { handler(IViewableMap.Event.Add(it.key, it.value)) }
  }

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    when {
      old == null -> changes.fire(IViewableMap.Event.Add(key, value))
      old != value -> changes.fire(IViewableMap.Event.Update(key, old, value))
    }
    return old
  }

  override fun putAll(from: Map<out K, V>) = from.forEach { (k, v) -> put(k, v) }

  override fun remove(key: K): V? {
    val old = storage.remove(key) ?: return null
    changes.fire(IViewableMap.Event.Remove(key, old))
    return old
  }

  override fun clear() = storage.keys.toList().forEach { remove(it) }

  override val keys: MutableSet<K> get() = storage.keys.toMutableSet()
  override val values: MutableCollection<V> get() = storage.values.toMutableList()
  override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = storage.entries.toMutableSet()

  override fun toString(): String = storage.toString()
}
