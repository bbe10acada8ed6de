package com.jetbrains.quiche.stubs

import com.sun.jna.Pointer
import com.sun.jna.Structure

/** struct quiche_recv_info of quiche.h: where a received datagram came from and arrived at. */
@Suppress("ClassName", "PropertyName")
@Structure.FieldOrder("from", "from_len", "to", "to_len")
class quiche_recv_info(@JvmField var from: Pointer?, @JvmField var from_len: Int,
                       @JvmField var to: Pointer?, @JvmField var to_len: Int) : Structure()
