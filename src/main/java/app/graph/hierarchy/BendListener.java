/*
 * A drawable that is also notified of bend events through handle.
 */
package app.graph.hierarchy;

public interface BendListener extends Drawable {
  void handle(BendEvent event);
}
