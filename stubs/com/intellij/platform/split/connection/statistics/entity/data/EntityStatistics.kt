// Stand-in for the IDE platform's traffic counters of one protocol entity.
package com.intellij.platform.split.connection.statistics.entity.data

import java.util.concurrent.atomic.AtomicLong

class EntityStatistics(val rdid: Long) {
  val messagesSent = AtomicLong()
  val bytesSent = AtomicLong()
  val messagesReceived = AtomicLong()
  val bytesReceived = AtomicLong()
}
