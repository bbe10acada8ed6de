// Stand-in for the rd protocol library's IProtocol (com.jetbrains.rd.framework): one connection's root, holding the
// generated model extensions, each created once on first use. Both sides of the connection run in this process.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlin.reflect.KClass

interface IProtocol {
  val name: String
  val lifetime: Lifetime

  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

open class Protocol(override val name: String, override val lifetime: Lifetime = LifetimeDefinition()) : IProtocol {
  private val extensions = HashMap<KClass<*>, Any>()

  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T = synchronized(extensions) {
    @Suppress("UNCHECKED_CAST")
    extensions.getOrPut(clazz, create) as T
  }

  override fun toString(): String = "Protocol($name)"
}
