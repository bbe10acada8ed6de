package com.intellij.platform.split.connection.controlCenterTab

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.swing.SwingUtilities
import kotlin.time.Duration

/** Slows the UI thread down on purpose: while a delay is set, the UI thread is held for that long, then let go as long. */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  private val uiDelay = MutableStateFlow(Duration.ZERO)

  fun setDelay(delay: Duration) {
    uiDelay.value = delay
  }

  fun launchUiDelaysProcessor() {
    scope.launch {
      uiDelay.collectLatest { uiDelay ->
        while (uiDelay.isPositive()) {
          SwingUtilities.invokeAndWait { Thread.sleep(uiDelay.inWholeMilliseconds) }
          delay(uiDelay)
        }
      }
    }
  }
}
