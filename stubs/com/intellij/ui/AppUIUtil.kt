// Stand-in for the IDE platform's application UI helpers: running on the event thread, and the UI's fractional metrics.
package com.intellij.ui

import java.awt.RenderingHints
import javax.swing.SwingUtilities

object AppUIUtil {
  @JvmStatic
  fun invokeOnEdt(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }

  /** Fractional metrics of UI text: on when the system property ide.fractional.metrics is true. */
  @JvmStatic
  fun getAdjustedFractionalMetricsValue(): Any =
    if (java.lang.Boolean.getBoolean("ide.fractional.metrics")) RenderingHints.VALUE_FRACTIONALMETRICS_ON
    else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
}
