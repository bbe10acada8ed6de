// Stand-in for the rd library's ViewableList (com.jetbrains.rd.util.reactive): a mutable list that notifies its listeners.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive

interface IViewableList<out V> : List<V>, ISource<IViewableList.Event<V>> {
  sealed class Event<out V>(val index: Int) {
    class Add<out V>(index: Int, val newValue: V) : Event<V>(index)
    class Update<out V>(index: Int, val oldValue: V, val newValue: V) : Event<V>(index)
    class Remove<out V>(index: Int, val oldValue: V) : Event<V>(index)
  }

  /** Calls [handler] for each element with a lifetime that ends when the element leaves the list. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, V) -> Unit) {
    val lifetimes = ArrayList<LifetimeDefinition>()
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> {
          val nested = LifetimeDefinition(lifetime)
          lifetimes.add(event.index, nested)
          handler(nested, event.index, event.newValue)
        }
        is Event.Update -> {
          lifetimes[event.index].terminate()
          val nested = LifetimeDefinition(lifetime)
          lifetimes[event.index] = nested
          handler(nested, event.index, event.newValue)
        }
        is Event.Remove -> lifetimes.removeAt(event.index).terminate()
      }
    }
  }
}

interface IMutableViewableList<V> : IViewableList<V>, MutableList<V>

open class ViewableList<V>(private val storage: MutableList<V> = ArrayList()) : IMutableViewableList<V>, MutableList<V> by storage {
  private val changes = Signal<IViewableList.Event<V>>()

  /** Delivers the current elements as [IViewableList.Event.Add], then every change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<V>) -> Unit) {
    if (lifetime.isNotAlive) return
    changes.advise(lifetime, handler)
    storage.toList().forEachIndexed { i, v -> handler(IViewableList.Event.Add(i, v)) }
  }

  override fun add(element: V): Boolean {
    storage.add(element)
    changes.fire(IViewableList.Event.Add(storage.size - 1, element))
    return true
  }

  override fun add(index: Int, element: V) {
    storage.add(index, element)
    changes.fire(IViewableList.Event.Add(index, element))
  }

  override fun addAll(elements: Collection<V>): Boolean {
    elements.toList().forEach { add(it) }
    return elements.isNotEmpty()
  }

  override fun addAll(index: Int, elements: Collection<V>): Boolean {
    elements.toList().forEachIndexed { i, v -> add(index + i, v) }
    return elements.isNotEmpty()
  }

  override fun set(index: Int, element: V): V {
    val old = storage.set(index, element)
    if (old != element) changes.fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  override fun removeAt(index: Int): V {
    val old = storage.removeAt(index)
    changes.fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun remove(element: V): Boolean {
    val index = storage.indexOf(element)
    if (index < 0) return false
    removeAt(index)
    return true
  }

  override fun removeAll(elements: Collection<V>): Boolean = removeIf { it in elements }

  override fun retainAll(elements: Collection<V>): Boolean = removeIf { it !in elements }

  override fun removeIf(filter: java.util.function.Predicate<in V>): Boolean {
    var removed = false
    for (i in storage.indices.reversed()) if (filter.test(storage[i])) { removeAt(i); removed = true }
    return removed
  }

  override fun clear() {
    for (i in storage.indices.reversed()) removeAt(i)
  }

  override fun iterator(): MutableIterator<V> = listIterator()
  override fun listIterator(): MutableListIterator<V> = listIterator(0)
  override fun listIterator(index: Int): MutableListIterator<V> = object : MutableListIterator<V> {
    private var next = index
    private var last = -1
    override fun hasNext() = next < storage.size
    override fun hasPrevious() = next > 0
    override fun next(): V { last = next; return storage[next++] }
    override fun previous(): V { last = --next; return storage[next] }
    override fun nextIndex() = next
    override fun previousIndex() = next - 1
    override fun remove() { removeAt(last); if (last < next) next--; last = -1 }
    override fun set(element: V) { this@ViewableList[last] = element }
    override fun add(element: V) { add(next++, element); last = -1 }
  }

  override fun toString(): String = storage.toString()
}
