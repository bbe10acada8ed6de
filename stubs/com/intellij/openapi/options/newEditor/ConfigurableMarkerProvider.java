// Stand-in for the IDE platform's settings page that shows a marker text beside its name.
package com.intellij.openapi.options.newEditor;

public interface ConfigurableMarkerProvider {
  String getMarkerText();

  void setMarkerText(String markerText);
}
