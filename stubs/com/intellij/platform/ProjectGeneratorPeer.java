// Stand-in for the IDE platform's settings part of a new-project generator: its component and the settings it edits.
package com.intellij.platform;

import javax.swing.JComponent;

public interface ProjectGeneratorPeer<T> {
  JComponent getComponent();

  T getSettings();
}
