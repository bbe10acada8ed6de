// Stand-in for the IDE platform's text antialiasing setting: greyscale in the UI and in editors, as a plain setup has it.
package com.intellij.ide.ui;

import java.awt.RenderingHints;

public enum AntialiasingType {
  SUBPIXEL(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB),
  GREYSCALE(RenderingHints.VALUE_TEXT_ANTIALIAS_ON),
  OFF(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

  private final Object myHint;

  AntialiasingType(Object hint) {
    myHint = hint;
  }

  public Object getTextInfo() {
    return myHint;
  }

  /** The text antialiasing hint of the editor ([inEditor]) or of the rest of the UI. */
  public static Object getKeyForCurrentScope(boolean inEditor) {
    return UISettings.getInstance().getAntialiasingType(inEditor).myHint;
  }
}
