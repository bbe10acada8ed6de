package com.jetbrains.quiche.stubs

import com.sun.jna.Pointer
import com.sun.jna.Structure

/** struct quiche_send_info of quiche.h, over [memory]: the addresses (sockaddr_storage) of a datagram to send and when to send it. */
@Suppress("ClassName", "PropertyName")
@Structure.FieldOrder("from", "from_len", "to", "to_len", "at_tv_sec", "at_tv_nsec")
class quiche_send_info(memory: Pointer) : Structure(memory) {
  @JvmField var from = LongArray(16)
  @JvmField var from_len = 0
  @JvmField var to = LongArray(16)
  @JvmField var to_len = 0
  @JvmField var at_tv_sec = 0L
  @JvmField var at_tv_nsec = 0L
}
