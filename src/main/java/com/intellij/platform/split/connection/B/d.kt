// Obfuscator helpers of the split-mode connection, in the smallest form that compiles: a transport's connection state and its property.
package com.intellij.platform.split.connection.B

import com.jetbrains.rd.util.reactive.Property

/** A transport's connection state. */
sealed class Z

/** Connecting: the state a transport starts in. */
class W private constructor() : Z() {
  override fun toString() = "Connecting"
  companion object { @JvmField val c = W() }
}

/** Connected. */
class D private constructor() : Z() {
  override fun toString() = "Connected"
  companion object { @JvmField val c = D() }
}

/** Closed. */
class G private constructor() : Z() {
  override fun toString() = "Closed"
  companion object { @JvmField val c = G() }
}

/** Failed with [error]. */
class Q(val error: Throwable) : Z() {
  override fun toString() = "Failed: $error"
}

/** The connection state of a transport, starting at [W.c]. */
class d : Property<Z>(W.c) {
  /** Sets [state] unless the transport has already stopped. */
  fun Y(state: Z) {
    if (y.B(this)) set(state)
  }

  companion object y {
    /** Still connecting or connected. */
    fun B(state: d): Boolean = state.value == W.c || state.value == D.c

    /** Connected. */
    fun Y(state: d): Boolean = state.value == D.c
  }
}
