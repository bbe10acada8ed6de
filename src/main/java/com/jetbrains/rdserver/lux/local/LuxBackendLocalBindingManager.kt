package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent

/** Binds the components of a mirrored window that a binder takes to the client's own components. */
object LuxBackendLocalBindingManager {
  private val binders: List<LuxBackendLocalBinder> = listOf(LuxBackendLocalBeControlBinder())

  /** Walks the window's components; each one a binder takes is shown by the client while [lifetime] is alive. */
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    visit(adapter.window, lifetime, adapter)
  }

  private fun visit(component: Component, lifetime: Lifetime, adapter: LuxComponentAdapter) {
    var visitChildren = true
    if (component is JComponent) {
      for (binder in binders) {
        val behavior = binder.accept(component, adapter)
        if (behavior == AcceptBehavior.DO_NOT_ACCEPT) continue
        binder.bind(lifetime, component, adapter)?.let { adapter.addLocalComponent(lifetime, it.localComponent) }
        visitChildren = behavior == AcceptBehavior.ACCEPT_CONTINUE
        break
      }
    }
    if (visitChildren && component is Container) component.components.forEach { visit(it, lifetime, adapter) }
  }
}
