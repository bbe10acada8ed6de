// Stand-in for the IDE platform's scaled UI sizes: borders and dimensions, at scale 1 here.
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import java.awt.Dimension;

public final class JBUI {
  private JBUI() {
  }

  public static Dimension size(int width, int height) {
    return new Dimension(width, height);
  }

  public static final class Borders {
    private Borders() {
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }
  }

  /** Colours of the current look and feel. */
  public static final class CurrentTheme {
    public static final class Validator {
      /** The background of a warning message. */
      public static java.awt.Color warningBackgroundColor() {
        return new java.awt.Color(0xF9, 0xF4, 0xD6);
      }
    }
  }
}
