// Stand-in for the IDE platform's stored new-UI value, with its override for one remote development session.
package com.intellij.ui;

public final class NewUiValue {
  private static volatile boolean ourEnabled = true;
  private static volatile Boolean ourOverride;

  private NewUiValue() {
  }

  public static boolean isEnabled() {
    Boolean override = ourOverride;
    return override != null ? override : ourEnabled;
  }

  public static void setEnabled(boolean value) {
    ourEnabled = value;
  }

  public static void overrideNewUiForOneRemDevSession(boolean value) {
    ourOverride = value;
  }
}
