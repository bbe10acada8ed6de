// Stand-in for the IDE platform's theme-aware color: one color for every theme here.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor MAGENTA = new JBColor(Color.MAGENTA);

  public JBColor(Color color) {
    super(color.getRGB(), true);
  }
}
