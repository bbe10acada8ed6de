// Stand-in for the IDE platform's link-styled button that runs an action.
package com.intellij.ui.components

import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JButton

class ActionLink(text: String = "", action: (ActionEvent) -> Unit = {}) : JButton(text) {
  constructor(text: String, listener: ActionListener) : this(text, { e: ActionEvent -> listener.actionPerformed(e) })

  init {
    isBorderPainted = false
    isContentAreaFilled = false
    addActionListener { action(it) }
  }
}
