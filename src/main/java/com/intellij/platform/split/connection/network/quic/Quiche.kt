/*
 * Binds the native quiche library through JNA: configuration setters, connection creation, and the
 * calls that feed received datagrams in, pull datagrams and stream data out, and drive timers and
 * shutdown. Sizes cross as NativeSize and C booleans as bytes, converted by QuicheCommon;
 * connection handles are released with quiche_conn_free.
 */
package com.intellij.platform.split.connection.network.quic

import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.nio.ByteBuffer

/** The functions of the native quiche library (quiche.h) that the QUIC transports call. `bool` results are bytes (0/1). */
@Suppress("FunctionName")
interface Quiche : Library {
  /**
   * Null means quiche could not create a config; QuicheConfig turns that into an IOException.
   */
  fun quiche_config_new(version: Int): PointerByReference?
  fun quiche_config_set_application_protos(config: PointerByReference, protos: ByteArray, protosLength: NativeSize): Int
  /**
   * These setters are applied together by QuicheConfig.setCommonSensibleOptions.
   */
  fun quiche_config_set_max_idle_timeout(config: PointerByReference, millis: Long)
  fun quiche_config_set_max_recv_udp_payload_size(config: PointerByReference, size: NativeSize)
  fun quiche_config_set_max_send_udp_payload_size(config: PointerByReference, size: NativeSize)
  fun quiche_config_set_initial_max_data(config: PointerByReference, bytes: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_local(config: PointerByReference, bytes: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_remote(config: PointerByReference, bytes: Long)
  fun quiche_config_set_initial_max_streams_bidi(config: PointerByReference, streams: Long)

  /**
   * local and peer come from SockAddrI.quicheSockAddr, with nativeSize as their lengths.
   */
  fun quiche_connect(serverName: String, scid: ByteArray, scidLength: NativeSize,
                     local: Pointer, localLength: Int, peer: Pointer, peerLength: Int,
                     config: PointerByReference): PointerByReference
  /**
   * A negative result is a quiche error code, checked with QuicheCommon.assertQuicheError.
   */
  fun quiche_conn_recv(conn: PointerByReference, buf: ByteBuffer, bufLength: NativeSize, info: quiche_recv_info): NativeSize
  fun quiche_conn_send(conn: PointerByReference, out: ByteBuffer, outLength: NativeSize, info: quiche_send_info): NativeSize
  /**
   * fin receives one byte telling whether the end of the stream was reached.
   */
  fun quiche_conn_stream_recv(conn: PointerByReference, streamId: Long, out: ByteBuffer, bufLength: NativeSize, fin: ByteBuffer): NativeSize
  fun quiche_conn_stream_send(conn: PointerByReference, streamId: Long, buf: ByteArray, bufLength: NativeSize, fin: Byte): NativeSize
  /**
   * Returns an iterator over readable stream ids; advance it with quiche_stream_iter_next until
   * that returns 0, then free it.
   */
  fun quiche_conn_readable(conn: PointerByReference): PointerByReference
  fun quiche_stream_iter_next(iter: PointerByReference, streamId: LongByReference): Byte
  fun quiche_stream_iter_free(iter: PointerByReference)
  fun quiche_conn_timeout_as_nanos(conn: PointerByReference): Long
  fun quiche_conn_timeout_as_millis(conn: PointerByReference): Long
  /**
   * Call once the timeout reported by the two calls above has elapsed.
   */
  fun quiche_conn_on_timeout(conn: PointerByReference)
  fun quiche_conn_is_established(conn: PointerByReference): Byte
  fun quiche_conn_is_in_early_data(conn: PointerByReference): Byte
  fun quiche_conn_is_closed(conn: PointerByReference): Byte
  /**
   * app is a 0/1 byte; reason may be null with length 0.
   */
  fun quiche_conn_close(conn: PointerByReference, app: Byte, err: Long, reason: Pointer?, reasonLength: NativeSize): Int
  fun quiche_conn_free(conn: PointerByReference)

  companion object {
    /** QUIC version 1. */
    const val QUICHE_PROTOCOL_VERSION = 0x00000001

    /** Loaded on first use from the library path (jna.library.path). */
    val library: Quiche by lazy { Native.load("quiche", Quiche::class.java) }
  }
}
