package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  /**
   * Every DisplayId entry is reported, so new entries need no change here.
   */
  override fun getBalloonIds(): List<String> {
    return CWMHostNotifications.DisplayId.values().map { it.value } // balloon have display id, which we use
  }
}
