// Obfuscator helpers of the split-mode connection, in the smallest form that compiles: the connection configuration's names and setters.
package com.intellij.platform.split.connection.Y.Y.B

import kotlin.time.Duration

object X {
  private var connectionIdleTimeout: Duration? = null
  private var pingsInterval: Duration? = null
  private var transportLifetimeTerminationDelay: Duration? = null

  fun b(): String = "connectionIdleTimeout"

  fun a(value: Duration) {
    connectionIdleTimeout = value
  }

  fun O(): String = "pingsInterval"

  fun b(value: Duration) {
    pingsInterval = value
  }

  fun X(): String = "transportLifetimeTerminationDelay"

  fun B(value: Duration) {
    transportLifetimeTerminationDelay = value
  }
}
