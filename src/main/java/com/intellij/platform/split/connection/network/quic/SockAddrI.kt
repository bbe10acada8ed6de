/*
 * Lays out an InetSocketAddress as a native C socket address through JNA, choosing the IPv4 or
 * IPv6 struct by address class, so quiche can read it by pointer and length.
 */
package com.intellij.platform.split.connection.network.quic

import com.sun.jna.Platform
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetSocketAddress

/** A C socket address (struct sockaddr_in or sockaddr_in6, Linux/Windows layout) to hand to quiche. */
abstract class SockAddrI : Structure() {
  /** The address in native memory. */
  val quicheSockAddr: Pointer
    get() {
      // Copies the Java fields into native memory first; without this, quiche would read stale
      // bytes.
      write()
      return pointer
    }

  /** Its length (socklen_t). */
  val nativeSize: Int get() = size()

  /**
   * Big-endian low 16 bits, e.g. 8080 (0x1F90) gives [0x1F, 0x90].
   */
  protected fun networkOrder(port: Int) = byteArrayOf((port shr 8).toByte(), port.toByte())
}

@Suppress("PropertyName")
@Structure.FieldOrder("sin_family", "sin_port", "sin_addr", "sin_zero")
class SockAddrIn(address: Inet4Address, port: Int) : SockAddrI() {
  @JvmField var sin_family: Short = 2
  @JvmField var sin_port: ByteArray = networkOrder(port)
  @JvmField var sin_addr: ByteArray = address.address
  /**
   * Zero padding that fills the struct to its C size.
   */
  @JvmField var sin_zero = ByteArray(8)
}

@Suppress("PropertyName")
@Structure.FieldOrder("sin6_family", "sin6_port", "sin6_flowinfo", "sin6_addr", "sin6_scope_id")
class SockAddrIn6(address: Inet6Address, port: Int) : SockAddrI() {
  /**
   * The IPv6 family value differs between Windows and other platforms.
   */
  @JvmField var sin6_family: Short = if (Platform.isWindows()) 23 else 10
  @JvmField var sin6_port: ByteArray = networkOrder(port)
  @JvmField var sin6_flowinfo = 0
  @JvmField var sin6_addr: ByteArray = address.address
  @JvmField var sin6_scope_id = address.scopeId
}

val InetSocketAddress.quicheSockAddr: SockAddrI
  get() = when (val ip = address) {
    is Inet4Address -> SockAddrIn(ip, port)
    is Inet6Address -> SockAddrIn6(ip, port)
    else -> throw IllegalArgumentException("Unsupported address: $this")
  }
