// Stand-in for the IDE platform's in-place refactoring: whether its balloons also show in headless mode.
package com.intellij.refactoring.rename.inplace;

public abstract class InplaceRefactoring {
  private static volatile boolean ourShowBalloonInHeadlessMode;

  public static void setShowBalloonInHeadlessMode(boolean show) {
    ourShowBalloonInHeadlessMode = show;
  }
}
