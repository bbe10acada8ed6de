/*
 * Stores one duration as a count plus its unit in persisted component state.
 */
package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import kotlin.time.DurationUnit

/** A stored duration setting. */
class ConnectionConfigDurationStateProperty : BaseState() {
  var value by property(0L)
  /**
   * Milliseconds unless set.
   */
  var unit by enum(DurationUnit.MILLISECONDS)
}
