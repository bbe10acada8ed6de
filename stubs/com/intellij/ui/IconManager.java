// Stand-in for the IDE platform's icon manager: activated once before icons are loaded (here: remembered).
package com.intellij.ui;

public final class IconManager {
  private static volatile boolean ourActivated;

  private IconManager() {
  }

  public static void activate(Object loader) {
    ourActivated = true;
  }

  public static boolean isActivated() {
    return ourActivated;
  }
}
