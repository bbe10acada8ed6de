// Stand-in for the IDE platform's settings dialog content: the pages by id and the selected one.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import java.awt.BorderLayout
import javax.swing.JPanel

class SettingsEditor : JPanel(BorderLayout()) {
  var selected: Configurable? = null
    private set

  /** Shows the page. */
  fun select(configurable: Configurable) {
    selected = configurable
    removeAll()
    configurable.createComponent()?.let { add(it, BorderLayout.CENTER) }
    revalidate()
  }
}
