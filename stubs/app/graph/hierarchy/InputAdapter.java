// Stand-in for the graph-drawing library used by the graph hierarchy (InputAdapter).
package app.graph.hierarchy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse input in model coordinates, optionally for a listener. */
public class InputAdapter extends MouseAdapter {
  private final Listener listener;

  public InputAdapter() {
    this(null);
  }

  public InputAdapter(Listener listener) {
    this.listener = listener;
  }

  public Listener getListener() {
    return listener;
  }

  public void mouseMoved(MouseEvent e) {
    mouseMoved(e.getX(), e.getY());
  }

  public void mouseMoved(double x, double y) {
  }
}
