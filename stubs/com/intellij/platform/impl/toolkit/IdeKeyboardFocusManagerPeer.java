// Stand-in for the IDE platform's keyboard focus peer of a remote-development host: the focused window it reports to AWT, and
// delivering focus between components (as focus-lost and focus-gained events).
package com.intellij.platform.impl.toolkit;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;

public class IdeKeyboardFocusManagerPeer {
  private Window myCurrentFocusedWindow;

  public Window getCurrentFocusedWindow() {
    return myCurrentFocusedWindow;
  }

  public void setCurrentFocusedWindow(Window window) {
    myCurrentFocusedWindow = window;
  }

  /** Moves focus from [currentOwner] to [lightweightChild] of [window]; true if it was delivered. */
  public static boolean deliverFocus(Component currentOwner, Component lightweightChild, Window window, boolean temporary,
                                     boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
    if (lightweightChild == null || !lightweightChild.isFocusable()) return false;
    if (currentOwner != null && currentOwner != lightweightChild) {
      currentOwner.dispatchEvent(new FocusEvent(currentOwner, FocusEvent.FOCUS_LOST, temporary, lightweightChild, cause));
    }
    lightweightChild.dispatchEvent(new FocusEvent(lightweightChild, FocusEvent.FOCUS_GAINED, temporary, currentOwner, cause));
    return true;
  }
}
