// Stand-in for the rhizome database's context (com.jetbrains.rhizomedb): the database snapshot bound to the current thread.
package com.jetbrains.rhizomedb

/** A snapshot of the database; here it only carries the clock of the client's changes. */
class DB(val clientClock: fleet.kernel.rebase.VectorClock?)

class DbContext(val db: DB) {
  companion object {
    private val bound = ThreadLocal<DbContext?>()

    fun isBound(): Boolean = bound.get() != null

    fun current(): DbContext = bound.get() ?: error("No database context is bound")

    /** Runs [body] with [context] bound to this thread. */
    fun <T> bind(context: DbContext, body: () -> T): T {
      val old = bound.get()
      bound.set(context)
      try {
        return body()
      }
      finally {
        bound.set(old)
      }
    }
  }
}
