/*
 * Models a duration setting whose number text and unit are edited apart, each as a reactive
 * property, and reports them together as one entry.
 */
package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit

/** A duration as entered: the number's text and its unit. */
data class ConnectionConfigDurationEntry(val value: String, val unit: DurationUnit)

/** A duration setting: a number and a unit chosen apart. */
class ConnectionConfigDurationProperty(name: String, defaultValue: String, private val defaultUnit: DurationUnit)
  : ConnectionConfigProperty<ConnectionConfigDurationEntry>(name, defaultValue) {
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  /**
   * It counts as default only when both the text and the unit are back at their starting values.
   */
  override fun isDefault(): Boolean = super.isDefault() && unit.value == defaultUnit

  override fun reset() {
    super.reset()
    unit.set(defaultUnit)
  }

  /**
   * Each change reports the current value of the other part. With the text at 5, switching the
   * unit to seconds hands the handler (5, SECONDS).
   */
  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationEntry) -> Unit) {
    value.change.advise(lifetime) { handler(ConnectionConfigDurationEntry(it, unit.value)) }
    unit.change.advise(lifetime) { handler(ConnectionConfigDurationEntry(value.value, it)) }
  }
}
