// Stand-in for the IDE platform's focus manager, over AWT's keyboard focus manager.
package com.intellij.openapi.wm;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() {
    return ourInstance;
  }

  public Component getFocusOwner() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /** The IDE window that had focus last. */
  public Window getLastFocusedIdeWindow() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  /** Gives focus to the default component of the active window. */
  public void requestDefaultFocus(boolean forced) {
    Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (window != null && window.getMostRecentFocusOwner() != null) window.getMostRecentFocusOwner().requestFocus();
  }
}
