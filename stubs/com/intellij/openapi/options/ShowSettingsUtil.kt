// Stand-in for the IDE platform's settings dialogs: shows a settings page, or the groups of settings pages, in a dialog.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project
import java.awt.GraphicsEnvironment
import javax.swing.JOptionPane

/** Settings pages shown under one heading. */
class ConfigurableGroup(val displayName: String, val configurables: List<Configurable>)

open class ShowSettingsUtil {
  /** Shows [configurable] in a dialog; true when the user accepts it (never without a display). */
  open fun editConfigurable(project: Project?, configurable: Configurable): Boolean {
    if (GraphicsEnvironment.isHeadless()) return false
    return JOptionPane.showConfirmDialog(null, configurable.createComponent(), configurable.displayName,
                                         JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
  }

  open fun showSettingsDialog(project: Project?, vararg groups: ConfigurableGroup) {
    for (configurable in groups.flatMap { it.configurables }) editConfigurable(project, configurable)
  }

  companion object {
    private val instance = ShowSettingsUtil()

    @JvmStatic
    fun getInstance(): ShowSettingsUtil = instance
  }
}
