// Stand-in for the fleet kernel (fleet.kernel): the transactor of a coroutine, which knows the changes it has seen, the
// current database, and waiting until a clock's changes have arrived.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

class Transactor(val name: String) : AbstractCoroutineContextElement(Transactor) {
  /** The changes this transactor has received. */
  val seenClock = MutableStateFlow(CompressedVectorClock(emptyMap()))

  companion object Key : CoroutineContext.Key<Transactor>

  override fun toString() = "Transactor($name)"
}

class TimedOutWaitingForClockException(message: String) : Exception(message)

/** The database of the bound context. */
fun db(): DB = DbContext.current().db

/** How long [await] waits, in milliseconds. */
var clockAwaitTimeoutMs: Long = 30_000

/** Waits until the current transactor has seen all changes of this clock; there is nothing to wait for without one. */
suspend fun CompressedVectorClock.await() {
  val transactor = coroutineContext[Transactor] ?: return
  withTimeoutOrNull(clockAwaitTimeoutMs) { transactor.seenClock.first { this@await.precedesOrEquals(it) } }
  ?: throw TimedOutWaitingForClockException("Timed out waiting for $this in $transactor")
}
