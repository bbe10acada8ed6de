package com.intellij.platform.split.connection.network.quic

import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.time.Duration

/** A quiche connection configuration (quiche_config). */
class QuicheConfig {
  val pointer: PointerByReference = Quiche.library.quiche_config_new(Quiche.QUICHE_PROTOCOL_VERSION)
                                    ?: throw IOException("quiche_config_new failed")

  /** Idle timeout, datagram sizes and flow-control windows for one bidirectional stream carrying the protocol. */
  fun setCommonSensibleOptions(idleTimeout: Duration) {
    Quiche.library.apply {
      quiche_config_set_max_idle_timeout(pointer, idleTimeout.toMillis())
      quiche_config_set_max_recv_udp_payload_size(pointer, QuicheCommon.toNativeSize(MAX_DATAGRAM_SIZE))
      quiche_config_set_max_send_udp_payload_size(pointer, QuicheCommon.toNativeSize(MAX_DATAGRAM_SIZE))
      quiche_config_set_initial_max_data(pointer, 10_000_000)
      quiche_config_set_initial_max_stream_data_bidi_local(pointer, 1_000_000)
      quiche_config_set_initial_max_stream_data_bidi_remote(pointer, 1_000_000)
      quiche_config_set_initial_max_streams_bidi(pointer, 100)
    }
  }

  /** The ALPN protocols, in quiche's wire format: each name prefixed by its length. */
  fun setSupportedProtocols(protocols: Array<String>) {
    val wire = protocols.map { it.toByteArray(Charsets.US_ASCII) }.flatMap { listOf(it.size.toByte()) + it.toList() }.toByteArray()
    val result = Quiche.library.quiche_config_set_application_protos(pointer, wire, QuicheCommon.toNativeSize(wire.size))
    QuicheCommon.assertQuicheError("quiche_config_set_application_protos", result.toLong())
  }

  private companion object {
    const val MAX_DATAGRAM_SIZE = 1350
  }
}
