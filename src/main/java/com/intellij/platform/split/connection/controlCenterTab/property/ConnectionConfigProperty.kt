package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A connection setting the widget edits as text, with the text it starts from and returns to on reset. */
abstract class ConnectionConfigProperty<T>(val name: String, private val defaultValue: String) {
  val value: IProperty<String> = Property(defaultValue)

  open fun isDefault(): Boolean = value.value == defaultValue

  open fun reset() {
    value.set(defaultValue)
  }

  /** Calls [handler] with the setting after each change while [lifetime] is alive. */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)
}
