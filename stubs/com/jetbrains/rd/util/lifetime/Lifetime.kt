// Stand-in for the rd library's Lifetime (com.jetbrains.rd.util.lifetime): nested lifetimes with termination callbacks.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * This stub has three states, while the rd library's LifetimeStatus also has Canceling, which
 * comes between Alive and Terminating.
 */
enum class LifetimeStatus { Alive, Terminating, Terminated }

sealed class Lifetime {
  abstract val status: LifetimeStatus

  /** Runs [action] when this lifetime terminates (at once if it is already over). Callbacks run in reverse order. */
  abstract fun onTermination(action: () -> Unit)

  /** Registers [action] only while alive; returns false otherwise. */
  abstract fun onTerminationIfAlive(action: () -> Unit): Boolean

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  fun <T> executeIfAlive(action: () -> T): T? = if (status == LifetimeStatus.Alive) action() else null

  /** Runs [opening] if alive and [terminationAction] when this lifetime ends. */
  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (status != LifetimeStatus.Alive) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  private var scope: CoroutineScope? = null

  /** A coroutine scope cancelled when this lifetime terminates. */
  val coroutineScope: CoroutineScope
    get() = synchronized(this) {
      scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Default).also { s ->
        scope = s
        onTermination { s.cancel() }
      }
    }

  companion object {
    val Eternal: Lifetime = LifetimeDefinition(eternal = true)
    val Terminated: Lifetime = LifetimeDefinition().also { it.terminate() }
  }
}

open class LifetimeDefinition private constructor(private val eternal: Boolean, parent: Lifetime?) : Lifetime() {
  constructor() : this(false, null)
  constructor(parent: Lifetime) : this(false, parent)
  internal constructor(eternal: Boolean) : this(eternal, null)

  private val actions = ArrayList<() -> Unit>()

  @Volatile
  final override var status: LifetimeStatus = LifetimeStatus.Alive
    private set

  val lifetime: Lifetime get() = this

  init {
    if (parent != null) {
      val terminateChild: () -> Unit = { terminate() }
      if (parent.onTerminationIfAlive(terminateChild)) {
        if (parent is LifetimeDefinition) onTerminationIfAlive { parent.remove(terminateChild) }
      } else {
        terminate()
      }
    }
  }

  private fun remove(action: () -> Unit) = synchronized(actions) { actions.remove(action) }

  override fun onTerminationIfAlive(action: () -> Unit): Boolean {
    if (eternal) return true
    synchronized(actions) {
      if (status != LifetimeStatus.Alive) return false
      actions.add(action)
      return true
    }
  }

  override fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  /**
   * Returns Unit in this stub, while the rd library's terminate returns a Boolean saying whether
   * this call did the termination.
   */
  fun terminate() {
    if (eternal) return
    val toRun = synchronized(actions) {
      if (status != LifetimeStatus.Alive) return
      status = LifetimeStatus.Terminating
      actions.toList().also { actions.clear() }
    }
    var error: Throwable? = null
    for (action in toRun.asReversed()) {
      try {
        action()
      } catch (t: Throwable) {
        if (error == null) error = t else error.addSuppressed(t)
      }
    }
    status = LifetimeStatus.Terminated
    // The first action's exception is rethrown here, with later ones added to it as suppressed,
    // while the rd library logs such failures instead.
    if (error != null) throw error
  }

  override fun toString(): String = "Lifetime($status)"
}

val Lifetime.isAlive: Boolean get() = status == LifetimeStatus.Alive

val Lifetime.isNotAlive: Boolean get() = status != LifetimeStatus.Alive

/** A lifetime that ends as soon as either of the two ends. */
fun Lifetime.intersect(other: Lifetime): LifetimeDefinition {
  val result = LifetimeDefinition(this)
  other.onTermination { result.terminate() }
  return result
}
