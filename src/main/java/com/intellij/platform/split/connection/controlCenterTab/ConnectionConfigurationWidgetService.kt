package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.Service
import org.jetbrains.annotations.ApiStatus

/** Whether the connection configuration widget is offered, and whether its overrides (delays, config values) are on. */
@ApiStatus.Internal
@Service
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false

  fun isAvailable(): Boolean = true
}
