package com.intellij.platform.split.connection.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import java.io.IOException

/** Conversions between Kotlin values and quiche's C types, and quiche's error codes (enum quiche_error). */
object QuicheCommon {
  /** There is no more work to do. */
  const val QUICHE_ERR_DONE = -1L

  private val errorNames = listOf(
    "QUICHE_ERR_DONE", "QUICHE_ERR_BUFFER_TOO_SHORT", "QUICHE_ERR_UNKNOWN_VERSION", "QUICHE_ERR_INVALID_FRAME",
    "QUICHE_ERR_INVALID_PACKET", "QUICHE_ERR_INVALID_STATE", "QUICHE_ERR_INVALID_STREAM_STATE",
    "QUICHE_ERR_INVALID_TRANSPORT_PARAM", "QUICHE_ERR_CRYPTO_FAIL", "QUICHE_ERR_TLS_FAIL", "QUICHE_ERR_FLOW_CONTROL",
    "QUICHE_ERR_STREAM_LIMIT", "QUICHE_ERR_FINAL_SIZE", "QUICHE_ERR_CONGESTION_CONTROL", "QUICHE_ERR_STREAM_STOPPED",
    "QUICHE_ERR_STREAM_RESET", "QUICHE_ERR_ID_LIMIT", "QUICHE_ERR_OUT_OF_IDENTIFIERS", "QUICHE_ERR_KEY_UPDATE",
    "QUICHE_ERR_CRYPTO_BUFFER_EXCEEDED",
  )

  fun toNativeSize(value: Int): NativeSize = NativeSize(value.toLong())

  fun toBoolean(value: Byte): Boolean = value.toInt() != 0

  fun toByte(value: Boolean): Byte = if (value) 1 else 0

  fun isQuicheErrDone(result: Long): Boolean = result == QUICHE_ERR_DONE

  fun getQuicheErrorName(error: Int): String = errorNames.getOrNull(-error - 1) ?: "QUICHE_ERR_$error"

  /** Throws if [result] of [operation] is a quiche error (negative). */
  fun assertQuicheError(operation: String, result: Long) {
    if (result < 0) throw IOException("$operation failed: ${getQuicheErrorName(result.toInt())}")
  }
}
