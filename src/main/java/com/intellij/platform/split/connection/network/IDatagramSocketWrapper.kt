package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

/** A UDP socket shared by several transports: each advises on the datagrams of its peer. */
interface IDatagramSocketWrapper {
  val localAddress: InetSocketAddress?

  fun send(datagram: ByteArray, address: InetSocketAddress)

  /** Hands every datagram received from [address] to [handler] while [lifetime] is alive. */
  fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit)

  /** Hands every datagram that no specific advice takes to [handler] while [lifetime] is alive. */
  fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit)
}
