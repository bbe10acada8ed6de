// Stand-in for the IDE platform's presentation of a status bar widget.
package com.intellij.openapi.wm;

public interface WidgetPresentation {
}
