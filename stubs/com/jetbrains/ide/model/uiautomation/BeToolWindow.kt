// Stand-in for the generated protocol model of a tool window shown on a client (com.jetbrains.ide.model.uiautomation).
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

enum class BeToolWindowState { Hidden, Visible, Active }

enum class BeToolWindowPosition { Left, Right, Bottom, Top }

class BeToolWindowTitle(text: String) {
  val text = Property(text)
}

class BeToolWindow(
  val title: BeToolWindowTitle,
  val position: BeToolWindowPosition,
  val canCloseContents: Boolean = false,
  val sideTool: Boolean = false,
) {
  /** No state until the client reports one. */
  val state = OptProperty<BeToolWindowState>()
}
