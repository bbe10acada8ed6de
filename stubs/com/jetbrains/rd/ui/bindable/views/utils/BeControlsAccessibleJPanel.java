// Stand-in for the IDE platform's panel that hosts backend-driven controls (com.jetbrains.rd.ui.bindable.views.utils).
package com.jetbrains.rd.ui.bindable.views.utils;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class BeControlsAccessibleJPanel extends JPanel {
  public BeControlsAccessibleJPanel(LayoutManager layout) {
    super(layout);
  }
}
