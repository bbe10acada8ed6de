/*
 * Runs a QUIC client connection to one peer over a shared datagram socket, driving the native
 * quiche library through JNA. Socket callbacks queue the peer's datagrams in
 * socketReceivedDatagrams and signal wakeupQueue. A dedicated daemon thread owns the quiche
 * connection. On each pass it waits on wakeupQueue for at most quiche's timer, feeds queued
 * datagrams into quiche, updates the state, copies stream data into receivedQueue, writes
 * toSendQueue chunks to stream 4, and flushes outgoing packets to the socket. Ending the lifetime
 * stops that loop, joins the thread and sets the state to G.c.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.B.D
import com.intellij.platform.split.connection.B.G
import com.intellij.platform.split.connection.B.Q
import com.intellij.platform.split.connection.B.W
import com.intellij.platform.split.connection.B.d
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Arrays
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random
import kotlin.Pair

/**
 * The lifetime bounds both socket subscriptions and the socket thread. hostName goes to
 * quiche_connect, and idleTimeout goes into the quiche config.
 */
class QuicClientStreamTransport(private val lifetime : Lifetime, private val localSocket : IDatagramSocketWrapper,
                                private val peer : InetSocketAddress, private val hostName : String, private val idleTimeout : Duration
) : QuicStreamTransport() {

  // only the socket thread works with the quiche connection; datagrams from the socket are handed over via socketReceivedDatagrams

  private val connection : PointerByReference

  /**
   * Prefixes every log line, and together with the peer it also forms the thread name.
   */
  override val name: String = decode(-855173565, -855154634, 855150851) + peer

  /**
   * Written by the socket thread and by the lifetime termination handler. Every transition is
   * logged with its previous value through adviseWithPrev below.
   */
  private val myConnectionState = d()

  /**
   * Filled on the socket's callback thread and drained only by the socket thread. Only the
   * peer-specific subscription adds to it, so the address is always peer.
   */
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress,ByteArray>>()

  /**
   * Each element holds one stream read, copied to exactly the number of bytes read, so it is at
   * most 65536 bytes.
   */
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()

  /**
   * Consumed from the head. Unsent remainders are pushed back to the head, so byte order on the
   * stream is kept.
   */
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()

  /**
   * The Boolean values are ignored. Any add makes the wait at the top of the loop return early,
   * and each pass consumes at most one entry.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

  /**
   * Exposes the same state object, so observers see every transition the socket thread makes.
   */
  override val connected: d get() = myConnectionState

  /**
   * Converted once here and reused for every quiche call.
   */
  private val localSockAddress : SockAddrI
  private val peerSockAddr : SockAddrI
  init {
    // Construction fails with NullPointerException if the socket has no local address yet.
    localSockAddress = localSocket.localAddress!!.quicheSockAddr
    peerSockAddr = peer.quicheSockAddr

    myConnectionState.adviseWithPrev(lifetime) { previous, current ->
      logger.info(connectionStateChangeLogLine(previous.asNullable, current))
    }

    // Datagrams from the peer are queued and a wakeup is added, so the socket thread processes
    // them without waiting for quiche's timer.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { datagramBytes ->
      logger.trace { name + decode(-1759658795, -1759673948, 1759656870) + peer.printToString() + decode(-1759658796, 1759650247, 1759656870) + datagramBytes.size }
      socketReceivedDatagrams.add(peer to datagramBytes)
      wakeupQueue.add(true)
    }
    // Datagrams from any other address are only traced and then dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { address, datagramBytes ->
      logger.trace { name + decode(1802152650, 1802161611, -1802162763) + address.printToString() + decode(1802152647, -1802160172, -1802162763) + datagramBytes.size }
    }

    // This initial wakeup makes the first wait return at once, so the first packets quiche has
    // ready are flushed immediately rather than after a timer or a one-second wait.
    wakeupQueue.add(true)

    // The connection must exist before the thread starts, because quicThread uses this field from
    // its first pass.
    connection = quicConnection()
    logger.trace { name + decode(-855173568, 855163107, 855150851) }
    val socketThread = thread(isDaemon = true, name = decode(-855173567, -855153672, 855150851) + peer, priority = Thread.MAX_PRIORITY) {
      quicThread()
    }
    // The thread notices a dead lifetime only after its wait ends, which is bounded by quiche's
    // timer or one second. The state is set to G.c only after the join, whatever state the thread
    // left.
    lifetime.onTermination {
      logger.trace { name + decode(839867958, -839873821, -839853752) }
      ThreadUtil.gracefullyJoinThread(socketThread)
      myConnectionState.Y(G.c)
    }
  }

  /**
   * Creates the connection with a random 16-byte source connection ID and a config carrying the
   * idle timeout and two supported protocol names.
   */
  private fun quicConnection() : PointerByReference {
    val scid = Random.nextBytes(16)
    val config = QuicheConfig().apply {
      setCommonSensibleOptions(idleTimeout)
      setSupportedProtocols(arrayOf(decode(-1290577520, 1290594130, 1290591965), decode(-1290577519, 1290572502, 1290591965)))
    }
    return Quiche.library.quiche_connect(hostName, scid, NativeSize(scid.size.toLong()),
                                         localSockAddress.quicheSockAddr, localSockAddress.nativeSize,
                                         peerSockAddr.quicheSockAddr, peerSockAddr.nativeSize,
                                         config.pointer)
  }

  /**
   * Owns the quiche connection for its whole life. Every exit path, whether normal, interrupted or
   * failing, frees the connection and zeroes the send-info memory in the finally block.
   */
  private fun quicThread() {
    // Backing storage for the quiche_send_info struct, reused for every send.
    val memory: Memory = Memory(512)
    var stoppedNormally = false

    try {
      try {
        // Shared by stream reads and outgoing packets. Each use copies the bytes out before the
        // buffer is reused.
        val datagramBuffer = ByteBuffer.allocate(65536)
        // receives the fin flag of a stream read
        val finFlag = ByteBuffer.allocate(1)

        logger.info(name + decode(82729117, 82732892, -82714669))
        mainLoop@ while (d.y.B(myConnectionState)) {
          logger.trace { name + decode(82729114, 82715835, -82714669) + Quiche.library.quiche_conn_timeout_as_millis(connection) + decode(82729115, -82728670, -82714669) }
          // For example, if quiche's next timer is due in 25 ms, the poll waits 25,000,000 ns
          // unless a wakeup arrives first.
          val timeoutNanos = Quiche.library.quiche_conn_timeout_as_nanos(connection)
          // negative timeout means quiche has no timer armed, wait one second then
          wakeupQueue.poll(if (timeoutNanos < 0L) 1000000000L else timeoutNanos, TimeUnit.NANOSECONDS)
          // Checked again after the wait, since termination or a state change may have happened
          // while blocked.
          if (lifetime.isNotAlive || !d.y.B(myConnectionState)) {
            logger.info(name + decode(82729112, 82719689, -82714669) + myConnectionState.value + decode(82729113, 82716202, -82714669) + lifetime.isAlive)
            break
          }

          // feed every datagram received from the socket into quiche
          while (true) {
            val datagram = socketReceivedDatagrams.poll() ?: break
            logger.trace { name + decode(82729094, 82724556, -82714669) + datagram.first.printToString() + decode(82729095, 82736864, -82714669) + QuicheCommon.toNativeSize(datagram.second.size) }
            // Uses peerSockAddr as the source rather than datagram.first. These are the same
            // because only the peer subscription fills the queue.
            val recvInfo = quiche_recv_info(peerSockAddr.quicheSockAddr, peerSockAddr.size(),
                                            localSockAddress.quicheSockAddr, localSockAddress.size())
            val received = Quiche.library.quiche_conn_recv(connection, ByteBuffer.wrap(datagram.second),
                                                           QuicheCommon.toNativeSize(datagram.second.size), recvInfo).toLong()
            // Any exception thrown inside the main loop reaches the Throwable handler below, which
            // stores it as Q(e).
            QuicheCommon.assertQuicheError(decode(82729092, -82709329, -82714669), received)
          }

          // Called on every pass, whether the wait ended by timeout or by a wakeup.
          Quiche.library.quiche_conn_on_timeout(connection)
          // The only place where W.c moves to D.c, once quiche reports the handshake complete.
          if (myConnectionState.value == W.c) {
            val established = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
            logger.trace { name + decode(82729093, 82739116, -82714669) + established }
            if (established) myConnectionState.set(D.c)
          }

          // If quiche closed the connection while in D.c, the state becomes G.c. If it closed
          // while still in W.c, meaning before the connection was established, the state becomes Q
          // with a timeout exception. In any other state the pass continues.
          if (QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_closed(connection))) {
            val state = myConnectionState.value
            if (state == D.c) {
              myConnectionState.set(G.c)
              break
            }
            if (state == W.c) {
              myConnectionState.set(Q(QuicTimeoutException(decode(82729090, -82730118, -82714669))))
              break
            }
          }

          // The finally block frees the readable-stream iterator even on break or exception.
          if (d.y.Y(myConnectionState)) {
            val readableStreams = Quiche.library.quiche_conn_readable(connection)
            try {
              while (true) {
                val streamId = LongByReference()
                if (!QuicheCommon.toBoolean(Quiche.library.quiche_stream_iter_next(readableStreams, streamId))) break
                // Reads at most the buffer's 65536 bytes from each readable stream per pass.
                // finFlag records whether that read reached the stream's end.
                val read = Quiche.library.quiche_conn_stream_recv(connection, streamId.value, datagramBuffer,
                                                                  QuicheCommon.toNativeSize(datagramBuffer.capacity()), finFlag).toLong()
                QuicheCommon.assertQuicheError(decode(82729091, -82735913, -82714669), read)
                logger.trace { name + decode(82729088, 82717561, -82714669) + streamId.value + " " + read + decode(82729089, 82736466, -82714669) }
                receivedQueue.add(Arrays.copyOf(datagramBuffer.array(), read.toInt()))
                // A fin on any stream closes the whole connection with application error code 0.
                // The break only leaves the stream loop, so the send loop below still runs in this
                // pass and flushes the close.
                if (QuicheCommon.toBoolean(finFlag.get(0))) {
                  logger.info(name + decode(82729102, -82737803, -82714669))
                  val closeResult = Quiche.library.quiche_conn_close(connection, QuicheCommon.toByte(true), 0L,
                                                                     Pointer.NULL, QuicheCommon.toNativeSize(0))
                  if (closeResult < 0) {
                    logger.warn(decode(82729103, 82739058, -82714669) + QuicheCommon.getQuicheErrorName(closeResult))
                  }
                  myConnectionState.set(G.c)
                  break
                }
              }
            }
            finally {
              Quiche.library.quiche_stream_iter_free(readableStreams)
            }
          }

          val established = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
          val inEarlyData = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_in_early_data(connection))
          logger.trace { name + decode(82729100, -82716148, -82714669) + established + decode(82729101, -82736360, -82714669) + inEarlyData }
          // Writing starts once the handshake is complete or 0-RTT early data is allowed. Before
          // that, chunks stay queued.
          if (established || inEarlyData) {
            while (true) {
              val data = toSendQueue.poll() ?: break
              // All writes go to stream 4, a client-initiated bidirectional stream in QUIC
              // numbering, and fin is never set.
              val written = Quiche.library.quiche_conn_stream_send(connection, 4L, data, QuicheCommon.toNativeSize(data.size),
                                                                   QuicheCommon.toByte(false)).toLong()
              // Done means the stream has no capacity, so the whole chunk returns to the head and
              // writing stops for this pass.
              if (QuicheCommon.isQuicheErrDone(written)) {
                logger.trace { decode(82729098, -82718864, -82714669) + data.size }
                addToSendQueue(data)
                break
              }
              QuicheCommon.assertQuicheError(decode(82729099, -82734186, -82714669), written)
              if (written > data.size) {
                throw IOException(decode(82729096, -82735464, -82714669) + written + decode(82729097, -82724107, -82714669) + data.size)
              }
              // For example, if data is 1000 bytes and written is 600, bytes 600 to 999 (400
              // bytes) go back to the head and are polled again at once in this same loop.
              if (written < data.size) {
                logger.trace { name + decode(82729142, -82728937, -82714669) + written + decode(82729143, -82711576, -82714669) + data.size }
                // the unsent rest goes back to the head of the queue
                addToSendQueue(data.copyOfRange(written.toInt(), data.size))
                // A zero-byte write stops the loop rather than retrying the same chunk
                // indefinitely.
                if (written == 0L) break
              }
            }
          }

          // flush every packet quiche has ready into the socket
          while (true) {
            // quiche writes each packet from the start of the buffer, using its full capacity.
            datagramBuffer.rewind()
            logger.trace { name + decode(82729140, -82738707, -82714669) + datagramBuffer.capacity() + decode(82729141, -82725355, -82714669) + datagramBuffer.printToString() }
            val sendInfo = quiche_send_info(memory)
            val written = Quiche.library.quiche_conn_send(connection, datagramBuffer,
                                                          QuicheCommon.toNativeSize(datagramBuffer.capacity()), sendInfo).toLong()
            logger.trace { name + decode(82729138, -82737694, -82714669) + written + decode(82729139, 82737647, -82714669) }
            // Done means quiche has no more packets, so control returns to the top of mainLoop.
            // This is the flush loop's normal exit.
            if (QuicheCommon.isQuicheErrDone(written)) continue@mainLoop
            QuicheCommon.assertQuicheError(decode(82729136, 82730398, -82714669), written)
            logger.trace { name + decode(82729137, 82722073, -82714669) + written + decode(82729150, -82738457, -82714669) }
            try {
              logger.trace { name + decode(82729151, -82707583, -82714669) + written + decode(82729148, -82726614, -82714669) + localSocket.localAddress.printToString() + decode(82729149, -82729611, -82714669) + peer.printToString() }
              // Only the written bytes are sent. A send failure is logged and does not end the
              // loop.
              localSocket.send(Arrays.copyOf(datagramBuffer.array(), written.toInt()), peer)
            }
            catch (e: IOException) {
              logger.warn(name + decode(82729144, -82708870, -82714669) + e.message, e)
            }
          }
        }
        // Reached only when the loop condition fails or a break leaves mainLoop.
        stoppedNormally = true
      }
      catch (e: InterruptedException) {
        // The state is left unchanged here.
        logger.info(name + decode(82729126, -82707217, -82714669))
      }
      catch (e: Throwable) {
        logger.warn(name + decode(82729124, -82738316, -82714669) + e.message, e)
        // The exception becomes the new state, which also ends the loop condition's run.
        myConnectionState.set(Q(e))
      }
    }
    finally {
      // After this the connection pointer must not be used. Only this thread ever touches it.
      Quiche.library.quiche_conn_free(connection)
      memory.clear()
      if (stoppedNormally) {
        logger.info(name + decode(82729145, -82713936, -82714669))
      }
      else {
        logger.info(name + decode(82729127, 82732877, -82714669))
      }
    }
  }

  /**
   * Pushes the chunk back to the head and adds a wakeup, so the next wait returns at once and the
   * write is retried on the next pass.
   */
  private fun addToSendQueue(data : ByteArray) {
    toSendQueue.addFirst(data)
    wakeupQueue.add(true)
  }

  companion object {
    private val table = intArrayOf(
      0x9f,0xa7,0xa8,0x0a,0xbc,0xf5,0x6d,0x4d,
      0xbd,0x82,0xbe,0x11,0x1d,0x99,0x74,0xeb,
      0x93,0xc6,0x46,0xf7,0xf1,0xcb,0x60,0x47,
      0x71,0xc2,0x90,0x31,0xfe,0xf0,0x17,0x62,
      0xcc,0xfb,0x61,0xec,0xbb,0x84,0x80,0xe3,
      0x13,0xd7,0x4b,0x91,0xc5,0x18,0x4e,0x72,
      0x65,0xdd,0x0b,0xfa,0x48,0x69,0x3c,0xae,
      0x38,0x2d,0x54,0x1e,0x8d,0x12,0x44,0x8b,
      0x2e,0x09,0x25,0x9b,0x5c,0x02,0xe0,0x1b,
      0xd6,0x33,0xbf,0x51,0x70,0x24,0x10,0xaa,
      0x66,0x59,0x8e,0x97,0x0d,0x3e,0x64,0xf9,
      0x8c,0xb5,0xb8,0x05,0xb1,0xc9,0xc0,0xca,
      0x16,0x81,0x41,0x4f,0xc1,0xd5,0x39,0x5e,
      0x77,0xf2,0x19,0xa4,0x06,0x5f,0x34,0x88,
      0x26,0x01,0x0c,0xe1,0xc4,0x9d,0x76,0x43,
      0xd0,0x45,0x4a,0x04,0x30,0xa5,0xe5,0x6f,
      0x07,0xd3,0x56,0xe2,0xff,0x78,0xcf,0x8a,
      0xd9,0xd8,0xb9,0xe4,0xfd,0x8f,0x32,0x2b,
      0x23,0x27,0xf6,0xa1,0xc7,0x1c,0xde,0xea,
      0xe7,0x7e,0x5a,0x6e,0x2a,0xa0,0xb7,0x1a,
      0xd2,0x42,0xaf,0xc8,0x21,0x3b,0xce,0xf3,
      0xac,0x49,0x89,0x7b,0xdc,0x36,0xfc,0x35,
      0x4c,0x50,0x29,0xdf,0x28,0xd4,0xda,0xe8,
      0x6a,0xc3,0x14,0xf4,0xad,0xb2,0x53,0x0e,
      0x3f,0xed,0xa3,0x7d,0x00,0x9c,0x83,0xa6,
      0x2c,0x7c,0x58,0xef,0x68,0x5d,0x03,0xe9,
      0x55,0x08,0x87,0x40,0xb6,0x37,0x2f,0x6c,
      0x7a,0x5b,0x9e,0x6b,0xa2,0xa9,0x63,0x1f,
      0x20,0x3d,0x79,0xee,0xcd,0x95,0x73,0x98,
      0xdb,0x96,0x15,0x3a,0x57,0x52,0x85,0x9a,
      0x94,0x75,0xab,0xba,0x0f,0xb4,0xd1,0x22,
      0x67,0xb0,0xf8,0x92,0xe6,0x86,0x7f,
    )
    /**
     * Callers pass values masked to 0..255. Any value at or past the table's end maps to 0xb3.
     */
    private fun tableValue(v : Int) : Int {
      return if (v < table.size) table[v] else 0xb3
    }

    // per-character mask used when unpacking the encoded string table
    private val chunkMask = intArrayOf(94, 111, 112, 60, 123, 63, 48)

    /**
     * Filled when the companion is initialized. table and chunkMask are declared above it, so they
     * are already set when unpackEncoded runs.
     */
    private val encoded = unpackEncoded()
    /**
     * Lazily filled cache whose indexes match encoded. Each slot is decoded at most once.
     */
    private val decoded = arrayOfNulls<String>(60)

    // each packed source holds length-prefixed chunks; the first chunk length is given separately
    private fun unpackEncoded() : Array<String?> {
      val strings = arrayOfNulls<String>(60)
      var count = 0
      for ((packed, firstLength, key) in listOf(Triple("", 8, 125), Triple("", 33, 17))) {
        var length = firstLength
        // Starts at -1 because the increment at the top of each round skips the length character.
        // For the first chunk this yields offset 0.
        var offset = -1
        while (true) {
          offset++
          val chars = packed.substring(offset, offset + length).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (key xor chunkMask[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          // Stops once the offset reaches or passes the end of the source.
          if (offset >= packed.length) break
          length = packed[offset].code
        }
      }
      return strings
    }

    /**
     * Maps the three keys to a slot and a pair of byte keys. Even-index and odd-index characters
     * each use their own rolling key. After each character, that key is rotated right by 3 within
     * 8 bits and XORed with the decoded character.
     */
    private fun decode(indexKey : Int, charKey : Int, methodKey : Int) : String {
      val index = (indexKey xor methodKey xor 0xffff8745.toInt()) and 0xFFFF
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        val mixedKey = charKey xor methodKey
        val xorByte1 = tableValue(chars[0].code and 0xFF)
        var xorByte2 : Int
        var xorByte3 : Int
        // Both start keys subtract the table value selected by the first encoded character,
        // wrapping into 0..255. For example, a low byte of 0x40 with a table value of 0x50 gives
        // -16 + 256 = 240.
        xorByte2 = (mixedKey and 0xFF) - xorByte1
        if (xorByte2 < 0) xorByte2 += 256
        xorByte3 = (mixedKey and 0xFFFF).ushr(8) - xorByte1
        if (xorByte3 < 0) xorByte3 += 256
        for ((idx, c) in chars.withIndex()) {
          if (idx % 2 == 0) {
            chars[idx] = (c.code xor xorByte2).toChar()
            xorByte2 = (xorByte2.ushr(3) or (xorByte2 shl (8 - 3)) xor chars[idx].code) and 0xFF
          } else {
            chars[idx] = (c.code xor xorByte3).toChar()
            xorByte3 = (xorByte3.ushr(3) or (xorByte3 shl (8 - 3)) xor chars[idx].code) and 0xFF
          }
        }
        decoded[index] = String(chars).intern()
      }
      // Repeated calls with the same keys return the same interned string from the cache.
      return decoded[index]!!
    }

  }
}
