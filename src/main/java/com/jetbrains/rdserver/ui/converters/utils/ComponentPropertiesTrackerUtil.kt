package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Copies a component's properties to its converted control while the lifetime is alive. */
object ComponentPropertiesTrackerUtil {
  /** Enablement, visibility and tooltip, now and (with component tracking) on each change. */
  fun trackComponentDefaultProperties(component: JComponent, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    fun copy() {
      control.enabled.set(component.isEnabled)
      control.visible.set(component.isVisible)
      control.tooltip.set(component.toolTipText)
    }
    copy()
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { event ->
      if (event.propertyName == "enabled" || event.propertyName == "visible" || event.propertyName == "ToolTipText") copy()
    }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(listener) }, { component.removePropertyChangeListener(listener) })
  }

  /** Hands [onChange] the value of the component's client property [name] now and (with component tracking) on each change. */
  fun trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime,
                                  onChange: (Any?) -> Unit) {
    onChange(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { event -> onChange(event.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) },
                            { component.removePropertyChangeListener(name, listener) })
  }
}
