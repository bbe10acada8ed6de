package app.graph.hierarchy;

import graph.geom.Point;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fired by the tracker's timer: shows the hover at the last point once and forgets the point.
 */
final class HoverAction implements ActionListener {
  private final HoverTracker tracker;

  HoverAction(HoverTracker tracker) {
    this.tracker = tracker;
  }

  public void actionPerformed(ActionEvent e) {
    Point point = HoverTracker.getHoverPoint(tracker);
    if (point != null) {
      HoverTracker.setHoverPoint(tracker, null);
      HoverTracker.getViewer(tracker).showHover(point);
    }
  }
}
