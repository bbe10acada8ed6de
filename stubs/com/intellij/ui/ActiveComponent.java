// Stand-in for the IDE platform's component shown in a popup's title bar.
package com.intellij.ui;

import javax.swing.JComponent;

public interface ActiveComponent {
  JComponent getComponent();
}
