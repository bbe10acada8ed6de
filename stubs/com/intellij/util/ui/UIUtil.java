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

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeLater(runnable);
  }

  /** The font, able to show characters it lacks through the JDK's composite-font fallback. */
  public static java.awt.Font getFontWithFallback(java.awt.Font font) {
    return new javax.swing.plaf.FontUIResource(font.getFamily(), font.getStyle(), font.getSize()).deriveFont(font.getSize2D());
  }

  public static java.awt.Color toAlpha(java.awt.Color color, int alpha) {
    return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha)));
  }

  public static void setCursor(Component component, java.awt.Cursor cursor) {
    if (component.getCursor() != cursor) component.setCursor(cursor);
  }

  /** Lays out the component and all its descendants. */
  public static void layoutRecursively(Component component) {
    component.doLayout();
    if (component instanceof java.awt.Container container) {
      for (Component child : container.getComponents()) layoutRecursively(child);
    }
  }

  /** The component tree under the component. */
  public static com.intellij.util.containers.JBTreeTraverser<Component> uiTraverser(Component root) {
    return new com.intellij.util.containers.JBTreeTraverser<>(root, c -> c instanceof java.awt.Container container
                                                                         ? java.util.Arrays.asList(container.getComponents())
                                                                         : java.util.List.of());
  }
}
