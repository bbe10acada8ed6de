// Stand-in for the IDE platform's text presentation of a status bar widget: its text over time, alignment and click.
package com.intellij.openapi.wm;

import java.awt.event.MouseEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public interface TextWidgetPresentation extends WidgetPresentation {
  Flow<String> text();

  float getAlignment();

  default Function1<MouseEvent, Unit> getClickConsumer() {
    return null;
  }
}
