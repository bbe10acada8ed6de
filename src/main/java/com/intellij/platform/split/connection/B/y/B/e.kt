// Obfuscator helpers of the split-mode connection, in the smallest form that compiles: the wire storage, one entry a client session.
package com.intellij.platform.split.connection.B.y.B

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.B.Z
import com.intellij.platform.split.connection.B.d
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

/** The wires of the client sessions. */
class e {
  private val entries = ConcurrentHashMap<ClientId, b>()

  /** The entry of [clientId]. */
  fun Y(clientId: ClientId): b? = entries[clientId]

  /** The entry of [clientId]. */
  fun B_5(clientId: ClientId): b? = entries[clientId]

  /** All entries. */
  fun B_6(): Collection<b> = entries.values
}

/** The entry of one client session: its wire and its transport delay. */
class b {
  private val wire = c()
  private val delay = f()

  fun B(): c = wire

  fun B_4(): f = delay
}

class c {
  private val wire = a()

  fun B(): a = wire
}

/** A wire: connected or not, its transport's connection state, its speed in bytes a second, its peer's entry. */
class a {
  val connected = Property(false)
  private val state = d()

  fun B_4(): IPropertyView<Z> = state

  fun B_7(): Long = 0

  fun B_8(): b? = null
}

/** The artificial delay of one side of a transport. */
class f {
  val delay = Property(Duration.ZERO)

  fun B(value: Duration) = delay.set(value)
}
