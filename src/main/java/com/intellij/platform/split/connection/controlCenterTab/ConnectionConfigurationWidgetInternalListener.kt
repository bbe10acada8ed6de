package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.util.messages.Topic
import org.jetbrains.annotations.ApiStatus

/** Told when the connection configuration is switched on or off elsewhere (e.g. by the proxy). */
@ApiStatus.Internal
interface ConnectionConfigurationWidgetInternalListener {
  fun onStateChanged(state: Boolean)

  companion object {
    @JvmField
    val TOPIC = Topic("ConnectionConfigurationWidgetInternalListener", ConnectionConfigurationWidgetInternalListener::class.java)
  }
}
