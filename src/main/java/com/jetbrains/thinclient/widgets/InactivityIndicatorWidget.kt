package com.jetbrains.thinclient.widgets

import com.intellij.openapi.wm.StatusBarWidgetFactory

/** Factory of the status bar widget that shows the session's inactivity. */
class InactivityIndicatorWidget : StatusBarWidgetFactory {
  override fun getId(): String = ID

  override fun getDisplayName(): String = "Inactivity Indicator"

  companion object {
    const val ID = "InactivityIndicator"
  }
}
