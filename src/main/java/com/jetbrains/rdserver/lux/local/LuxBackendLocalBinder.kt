package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import javax.swing.JComponent

/** Whether a binder takes a component of a mirrored window, and whether the component's children are looked at then. */
enum class AcceptBehavior { ACCEPT_SKIP_SUBTREE, ACCEPT_CONTINUE, DO_NOT_ACCEPT }

/** Replaces components of a mirrored window by components the client shows itself (over the painted window). */
interface LuxBackendLocalBinder {
  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  /** The client's component for [component] while [lifetime] is alive, or null if it cannot be made. */
  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?

  /** The client's component, and the backend component whose place it takes. */
  class BindingInfo(val localComponent: LxLocalComponent, val hostComponent: JComponent)
}
