// Stand-in for the IDE platform's split-mode wire statistics (com.intellij.platform.split.connection.statistics.wire):
// traffic counted per protocol entity, when that mode is on.
package com.intellij.platform.split.connection.statistics.wire

import com.intellij.platform.split.connection.statistics.entity.data.EntityStatistics
import java.util.concurrent.ConcurrentHashMap

enum class WireStatisticsMode { None, Total, PerEntity }

class WireStatistics(private val mode: WireStatisticsMode) {
  private val entities = ConcurrentHashMap<Long, EntityStatistics>()

  fun mode(): WireStatisticsMode = mode

  /** The counters of the entity with that wire id. */
  fun entityStatistics(rdid: Long): EntityStatistics = entities.getOrPut(rdid) { EntityStatistics(rdid) }
}
