// Stand-in for the IDE platform's icon set (com.intellij.icons.AllIcons): named 16x16 icons that paint nothing.
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class AllIcons {
  private AllIcons() {
  }

  public static final class General {
    /**
     * This stub has only four General icons; the platform's set holds many more.
     */
    public static final Icon BalloonError = named("General.BalloonError");
    public static final Icon Information = named("General.Information");
    public static final Icon InspectionsOK = named("General.InspectionsOK");
    public static final Icon ContextHelp = named("General.ContextHelp");
  }

  private static Icon named(String name) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }

      @Override
      public String toString() {
        return name;
      }
    };
  }
}
