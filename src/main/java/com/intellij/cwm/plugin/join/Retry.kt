package com.intellij.cwm.plugin.join

import kotlinx.coroutines.delay
import kotlin.coroutines.cancellation.CancellationException

/** Runs [action] up to [attempts] times until it succeeds, waiting one second, then [factor] times longer, between tries. */
suspend fun <T> withExponentialRetry(factor: Double, attempts: Int, action: suspend () -> T): T {
  var delayMs = 1000.0
  repeat(attempts - 1) {
    try {
      return action()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      delay(delayMs.toLong())
      delayMs *= factor
    }
  }
  return action()
}
