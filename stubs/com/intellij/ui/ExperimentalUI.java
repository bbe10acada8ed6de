// Stand-in for the IDE platform's switch of the new UI: on unless overridden for the session.
package com.intellij.ui;

public abstract class ExperimentalUI {
  public static boolean isNewUI() {
    return NewUiValue.isEnabled();
  }
}
