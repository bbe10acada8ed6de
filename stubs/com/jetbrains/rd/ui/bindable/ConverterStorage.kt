// Stand-in for the platform's store of converted components (com.jetbrains.rd.ui.bindable): per client session, the backend
// components that a client shows, each under the id the client knows it by, kept while their lifetime is alive.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

@Service
class ConverterStorage {
  private val components = ConcurrentHashMap<Int, Component>()
  private val ids = ConcurrentHashMap<Component, Int>()
  private val counter = AtomicInteger()

  /** Keeps [component] as the one shown by [model] while [lifetime] is alive; a popup model gets the id as its data id. */
  fun storeComponent(component: Component, model: Any, lifetime: Lifetime): Int {
    val popup = model as? BeAbstractPopup
    val id = popup?.dataId?.valueOrNull ?: counter.incrementAndGet()
    if (popup != null && !popup.dataId.hasValue) popup.dataId.set(id)
    components[id] = component
    ids[component] = id
    lifetime.onTermination {
      components.remove(id, component)
      ids.remove(component, id)
    }
    return id
  }

  fun tryGetComponentByDataId(dataId: Int): Component? = components[dataId]

  fun getId(component: Component): Int? = ids[component]

  companion object {
    fun getInstance(session: ClientAppSession): ConverterStorage = session.getService(ConverterStorage::class.java)

    /** The id under which the session's client knows [component], or null if the client does not show it. */
    fun getComponentId(component: Component?, session: ClientAppSession): Int? = component?.let { getInstance(session).getId(it) }
  }
}
