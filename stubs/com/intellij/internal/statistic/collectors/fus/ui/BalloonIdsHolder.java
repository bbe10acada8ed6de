// Stand-in for the IDE platform's usage-statistics extension that lists the display ids of a plug-in's balloons.
package com.intellij.internal.statistic.collectors.fus.ui;

import java.util.List;

public interface BalloonIdsHolder {
  List<String> getBalloonIds();
}
