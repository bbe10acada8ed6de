package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter
import java.awt.image.BufferedImage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The backend windows mirrored to clients (Lux), each under its id, and the client connection they are mirrored to. */
class LuxHostService {
  private val adapters = ConcurrentHashMap<Int, LuxComponentAdapter>()
  private val counter = AtomicInteger()

  @Volatile
  private var connection: LuxHostConnection? = null

  /** Keeps [adapter] under a new id while [lifetime] is alive. */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val id = counter.incrementAndGet()
    adapters[id] = adapter
    lifetime.onTermination { adapters.remove(id, adapter) }
    return id
  }

  fun getAdapter(id: Int): LuxComponentAdapter? = adapters[id]

  /** Mirrors windows to [connection] from now on; the windows shown already are bound to it at once. */
  fun connect(connection: LuxHostConnection) {
    this.connection = connection
    adapters.values.filter { it.window.isShowing && !it.isBound }.forEach { it.bindTo(connection) }
  }

  /** Binds the adapter to the client connection, if there is one. */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    val connection = connection?.takeIf { it.lifetime.isAlive } ?: return
    adapter.bindTo(connection)
  }

  companion object {
    private val instance = LuxHostService()

    fun getInstance(): LuxHostService = instance
  }
}

/** The connection to a client that shows mirrored windows: while [lifetime] is alive, each flushed frame goes out as [frames]. */
class LuxHostConnection(val session: ClientAppSession, val lifetime: Lifetime) {
  /** The frames sent to the client: the window's Lux id and its painted image. */
  val frames = Signal<Pair<Int, BufferedImage>>()

  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter =
    LuxGraphicsAdapter(this, adapter, model).also { graphics -> lifetime.onTermination { graphics.dispose() } }

  override fun toString(): String = "Lux connection of ${session.clientId}"
}
