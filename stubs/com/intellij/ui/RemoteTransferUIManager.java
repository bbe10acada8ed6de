// Stand-in for the IDE platform's marks of how components are shown to remote clients: components (or editors) marked as
// not to be turned into backend-driven controls, as well turned into them, or as painted quickly.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

import javax.swing.JComponent;

public final class RemoteTransferUIManager {
  public static final Key<Boolean> FORBID_BE_CONTROLIZATION_IN_LUX = Key.create("RemoteTransferUIManager.forbidBeControlizationInLux");
  private static final String FORBIDDEN = "RemoteTransferUIManager.forbidBeControlizationInLux";
  private static final String WELL_CONTROLIZABLE = "RemoteTransferUIManager.wellBeControlizable";
  private static final String PAINTED_QUICKLY = "RemoteTransferUIManager.paintedQuickly";

  private RemoteTransferUIManager() {
  }

  public static void forbidBeControlizationInLux(JComponent component) {
    component.putClientProperty(FORBIDDEN, true);
  }

  public static void setWellBeControlizable(JComponent component) {
    component.putClientProperty(WELL_CONTROLIZABLE, true);
  }

  public static void setPaintedQuickly(JComponent component) {
    component.putClientProperty(PAINTED_QUICKLY, true);
  }

  /** For a component its mark; for an editor the mark in its user data. */
  public static boolean isBeControlizationForbiddenInLux(Object componentOrEditor) {
    if (componentOrEditor instanceof JComponent component) return component.getClientProperty(FORBIDDEN) == Boolean.TRUE;
    if (componentOrEditor instanceof Editor editor) return editor.getUserData(FORBID_BE_CONTROLIZATION_IN_LUX) == Boolean.TRUE;
    return false;
  }

  public static boolean isWellBeControlizable(JComponent component) {
    return component.getClientProperty(WELL_CONTROLIZABLE) == Boolean.TRUE;
  }

  public static boolean isPaintedQuickly(JComponent component) {
    return component.getClientProperty(PAINTED_QUICKLY) == Boolean.TRUE;
  }
}
