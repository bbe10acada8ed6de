/*
 * Binds one UDP socket and runs a daemon thread that reads datagrams until the socket closes. Each
 * datagram goes to the handler registered for its sender address, or else to the single catch-all
 * handler. Handlers run on that receiver thread and are dropped when the lifetime given with them
 * ends, while the constructor's lifetime closes the socket.
 */
package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/** A UDP socket on a free local port, handing each datagram to the advice of its sender, else to the remaining-packets advice. */
class UdpSocket(lifetime: Lifetime) : IDatagramSocketWrapper, AutoCloseable {
  private val socket = DatagramSocket()
  private val byAddress = ConcurrentHashMap<InetSocketAddress, (ByteArray) -> Unit>()
  @Volatile private var remaining: ((InetSocketAddress, ByteArray) -> Unit)? = null

  override val localAddress: InetSocketAddress? get() = socket.localSocketAddress as? InetSocketAddress

  init {
    // Closing makes the blocked receive throw, which ends the receiver loop.
    lifetime.onTermination { socket.close() }
    thread(isDaemon = true, name = "UDP receiver") {
      val packet = DatagramPacket(ByteArray(65536), 65536)
      while (!socket.isClosed) {
        try { socket.receive(packet) } catch (e: java.io.IOException) { break }
        val from = packet.socketAddress as InetSocketAddress
        // The receive buffer is reused, so each datagram is copied out at its received length.
        val data = packet.data.copyOf(packet.length)
        // A datagram with neither handler is dropped.
        byAddress[from]?.invoke(data) ?: remaining?.invoke(from, data)
      }
    }
  }

  override fun send(datagram: ByteArray, address: InetSocketAddress) = socket.send(DatagramPacket(datagram, datagram.size, address))

  override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {
    // Replaces any earlier handler for this address.
    byAddress[address] = handler
    lifetime.onTermination { byAddress.remove(address) }
  }

  override fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit) {
    remaining = handler
    lifetime.onTermination { remaining = null }
  }

  override fun close() = socket.close()
}
