package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.B.Z
import com.intellij.platform.split.connection.B.d
import java.util.concurrent.BlockingDeque

/** A transport over one QUIC stream: a socket thread moves [toSendQueue] out and fills [receivedQueue], woken through [wakeupQueue]. */
abstract class QuicStreamTransport {
  protected val logger: Logger = Logger.getInstance(QuicStreamTransport::class.java)

  abstract val name: String

  abstract val receivedQueue: BlockingDeque<ByteArray>

  abstract val toSendQueue: BlockingDeque<ByteArray>

  abstract val wakeupQueue: BlockingDeque<Boolean>

  abstract val connected: d

  /** The log line of a connection state change. */
  protected fun connectionStateChangeLogLine(previous: Z?, current: Z): String = "$name: connection state $previous -> $current"
}
