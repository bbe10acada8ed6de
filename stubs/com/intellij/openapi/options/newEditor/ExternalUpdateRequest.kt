// Stand-in for the IDE platform's request that the settings dialog re-check a page (its modified state) from outside.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.util.messages.Topic

fun interface ExternalUpdateRequest {
  fun requestUpdate(configurable: Configurable)

  companion object {
    @JvmField
    val TOPIC = Topic("ExternalUpdateRequest", ExternalUpdateRequest::class.java)
  }
}
