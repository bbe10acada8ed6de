package com.jetbrains.thinclient.lux

import com.intellij.platform.split.connection.statistics.wire.WireStatistics

/** The client's Lux state: the wire statistics, when they are gathered. */
class LuxClientService {
  @Volatile
  var wireStats: WireStatistics? = null

  companion object {
    private val instance = LuxClientService()

    fun getInstance(): LuxClientService = instance
  }
}
