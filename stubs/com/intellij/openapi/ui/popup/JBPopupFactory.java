// Stand-in for the IDE platform's popup factory: where a popup for a data context goes best.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;
import java.awt.Point;

public class JBPopupFactory {
  private static final JBPopupFactory ourInstance = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return ourInstance;
  }

  /** The center of the context's component. */
  public RelativePoint guessBestPopupLocation(DataContext dataContext) {
    Component component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT);
    if (component == null) throw new IllegalArgumentException("no component in the data context");
    return new RelativePoint(component, new Point(component.getWidth() / 2, component.getHeight() / 2));
  }
}
