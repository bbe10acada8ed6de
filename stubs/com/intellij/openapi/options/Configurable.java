// Stand-in for the IDE platform's settings page.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable {
  String getDisplayName();

  JComponent createComponent();

  default String getHelpTopic() {
    return null;
  }
}
