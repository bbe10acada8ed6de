// Stand-in for the rd platform's thread helpers (com.jetbrains.rd.platform.codeWithMe.util).
package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  /** Waits a while for [thread] to end by itself, then interrupts it and waits again. */
  fun gracefullyJoinThread(thread: Thread, timeoutMillis: Long = 1000) {
    if (thread == Thread.currentThread()) return
    thread.join(timeoutMillis)
    if (thread.isAlive) {
      thread.interrupt()
      thread.join(timeoutMillis)
    }
  }
}
