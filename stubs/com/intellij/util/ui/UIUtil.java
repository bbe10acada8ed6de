// Stand-in for the IDE platform's UI helpers: marking a component as showing though it is not in a shown window, and its
// foster parent (the component it stands under for focus and data lookups).
package com.intellij.util.ui;

import java.awt.Component;
import javax.swing.JComponent;

public final class UIUtil {
  private static final String SHOWING = "UIUtil.showing";
  private static final String FOSTER_PARENT = "UIUtil.fosterParent";

  private UIUtil() {
  }

  public static void markAsShowing(JComponent component, boolean value) {
    component.putClientProperty(SHOWING, value ? Boolean.TRUE : null);
  }

  public static void setFosterParent(JComponent component, Component parent) {
    component.putClientProperty(FOSTER_PARENT, parent);
  }
}
