// Stand-in for the IDE platform's component helpers.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Window;
import javax.swing.SwingUtilities;

public final class ComponentUtil {
  private ComponentUtil() {
  }

  /** The component itself if it is a window, else its window; null for none. */
  public static Window getWindow(Component component) {
    if (component == null) return null;
    return component instanceof Window window ? window : SwingUtilities.getWindowAncestor(component);
  }

  /** The nearest ancestor of the component (itself included) of that class, or null. */
  public static <T> T getParentOfType(Class<? extends T> type, java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }
}
