package com.jetbrains.thinclient.internal

import com.intellij.openapi.wm.StatusBarWidgetFactory

/** Factory of the status bar widget that shows the write locks taken. */
class ThinClientWriteLocksIndicatorFactory : StatusBarWidgetFactory {
  override fun getId(): String = ID

  override fun getDisplayName(): String = "Write Locks Indicator"

  companion object {
    const val ID = "ThinClientWriteLocksIndicator"
  }
}
