/*
 * Holds the connection widget's persisted settings: five durations, each a count with its unit,
 * and the expanded flags of three panels.
 */
package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState

/** What the widget keeps between sessions: the entered settings and which panels are expanded. */
class ConnectionConfigurationWidgetState : BaseState() {
  /**
   * Each duration starts as zero milliseconds, the defaults of its own state class.
   */
  var delayPingDirect by property(ConnectionConfigDurationStateProperty())
  var delayPingUi by property(ConnectionConfigDurationStateProperty())
  var connectionIdleTimeout by property(ConnectionConfigDurationStateProperty())
  var pingsInterval by property(ConnectionConfigDurationStateProperty())
  var transportLifetimeTerminationDelay by property(ConnectionConfigDurationStateProperty())

  /**
   * All panels start expanded.
   */
  var pingPanelExpanded by property(true)
  var connectionStatePanelExpanded by property(true)
  var connectionConfigPanelExpanded by property(true)
}
