// Stand-in for the IDE platform's point relative to a component.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;
import javax.swing.SwingUtilities;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  /**
   * Keeps both as given; the platform re-bases them on a showing component's root pane.
   */
  public RelativePoint(Component component, Point point) {
    myComponent = component;
    myPoint = new Point(point);
  }

  public Component getComponent() {
    return myComponent;
  }

  public Component getOriginalComponent() {
    return myComponent;
  }

  public Point getOriginalPoint() {
    return new Point(myPoint);
  }

  public Point getPoint() {
    return new Point(myPoint);
  }

  public Point getScreenPoint() {
    Point point = new Point(myPoint);
    if (myComponent.isShowing()) SwingUtilities.convertPointToScreen(point, myComponent);
    return point;
  }
}
