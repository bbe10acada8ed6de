package com.intellij.cwm.plugin.common

import com.intellij.openapi.util.registry.Registry

/** Whether collaboration is available in this IDE. */
object CodeWithMeAvailabilityService {
  /** True unless the registry key cwm.available turns it off. */
  fun isAvailable(): Boolean = Registry.`is`("cwm.available", true)
}
