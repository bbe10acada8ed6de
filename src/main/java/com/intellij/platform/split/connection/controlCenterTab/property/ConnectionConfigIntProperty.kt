package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime

/** A whole-number setting shown with a fixed [suffix] (its unit). */
class ConnectionConfigIntProperty(name: String, defaultValue: Int, val suffix: String)
  : ConnectionConfigProperty<String>(name, defaultValue.toString()) {
  override fun subscribeOnChange(lifetime: Lifetime, handler: (String) -> Unit) {
    value.change.advise(lifetime, handler)
  }
}
