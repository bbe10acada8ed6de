// Stand-in for the fleet kernel's rebase support (fleet.kernel.rebase): the clock of the client's own changes.
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DB
import fleet.util.CompressedVectorClock

data class VectorClock(val clock: Map<String, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock.filterValues { it > 0 })
}

fun getClientClock(db: DB): VectorClock? = db.clientClock
