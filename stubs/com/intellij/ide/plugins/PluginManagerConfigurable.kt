// Stand-in for the IDE platform's plug-ins settings page: lists nothing in this host.
package com.intellij.ide.plugins

import com.intellij.openapi.options.Configurable
import javax.swing.JComponent
import javax.swing.JLabel

class PluginManagerConfigurable : Configurable {
  override fun getDisplayName(): String = "Plugins"

  override fun createComponent(): JComponent = JLabel("No plug-ins")
}
