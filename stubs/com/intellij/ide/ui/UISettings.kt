// Stand-in for the IDE platform's UI settings: the text antialiasing of the UI and of editors, fractional metrics off.
package com.intellij.ide.ui

import java.awt.RenderingHints

class UISettings {
  var ideAntialiasingType: AntialiasingType = AntialiasingType.GREYSCALE
  var editorAntialiasingType: AntialiasingType = AntialiasingType.GREYSCALE

  fun getAntialiasingType(inEditor: Boolean): AntialiasingType = if (inEditor) editorAntialiasingType else ideAntialiasingType

  companion object {
    private val instance = UISettings()

    @JvmStatic
    fun getInstance(): UISettings = instance

    /** Fractional metrics of editor text: on when the system property editor.fractional.metrics is true. */
    val editorFractionalMetricsHint: Any
      get() = if (java.lang.Boolean.getBoolean("editor.fractional.metrics")) RenderingHints.VALUE_FRACTIONALMETRICS_ON
      else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
  }
}
