/*
 * Remembers the last mouse position and restarts the hover timer on every move, so HoverAction
 * fires only once the pointer has rested for the viewer's delay.
 */
package app.graph.hierarchy;

import graph.geom.Point;

import javax.swing.Timer;

class HoverTracker extends InputAdapter {
  private final Timer hoverTimer;
  private Point hoverPoint;
  private final Viewer viewer;

  HoverTracker(final Viewer viewer) {
    this.viewer = viewer;
    hoverTimer = new Timer(this.viewer.getDelay(), new HoverAction(this));
    // One-shot, so each pause triggers a single hover action.
    hoverTimer.setRepeats(false);
  }

  public void mouseMoved(double x, double y) {
    super.mouseMoved(x, y);
    hoverPoint = new Point(x, y);
    hoverTimer.restart();
  }

  static Point getHoverPoint(HoverTracker hoverTracker) {
    return hoverTracker.hoverPoint;
  }

  static Viewer getViewer(HoverTracker hoverTracker) {
    return hoverTracker.viewer;
  }

  static Point setHoverPoint(HoverTracker hoverTracker, Point point) {
    return hoverTracker.hoverPoint = point;
  }
}
