/*
 * Draws a highlighted line between where one model point lands in the source view and in the
 * target view of the handle's connector, and reports the padded box around it; both ends are
 * remapped on every call.
 */
package app.graph.hierarchy;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class LineSegmentPainter implements Drawable {
  private final double modelX;
  private final double modelY;
  private final ShapeHandle handle;

  /**
   * modelX and modelY form one model point, mapped through both the source and target views of
   * the connector each time it is used.
   */
  LineSegmentPainter(ShapeHandle handle, double modelX, double modelY) {
    super();
    this.handle = handle;
    this.modelX = modelX;
    this.modelY = modelY;
  }

  public void paint(Graphics2D g) {
    double targetX = Connector.getTarget(ShapeHandle.getConnector(handle)).toViewX(modelX);
    double targetY = Connector.getTarget(ShapeHandle.getConnector(handle)).toViewY(modelY);
    g.setStroke(StrokeStyles.HIGHLIGHT);
    g.draw(new Line2D.Double(Connector.getSource(ShapeHandle.getConnector(handle)).toViewX(modelX), Connector.getSource(ShapeHandle.getConnector(handle)).toViewY(modelY), targetX, targetY));
    // The stroke is set back to NORMAL afterwards, not to whatever stroke the caller had before.
    g.setStroke(StrokeStyles.NORMAL);
  }

  public Rectangle getBounds() {
    double targetX = Connector.getTarget(ShapeHandle.getConnector(handle)).toViewX(modelX);
    double targetY = Connector.getTarget(ShapeHandle.getConnector(handle)).toViewY(modelY);
    // Box spanning both ends, e.g. target (10,20) and source (40,5) give x 10, y 5, width 30,
    // height 15; growing by 5 then makes it 40 by 25 at (5,0).
    Rectangle2D.Double d = new Rectangle2D.Double(targetX, targetY, 0, 0);
    d.add(Connector.getSource(ShapeHandle.getConnector(handle)).toViewX(modelX), Connector.getSource(ShapeHandle.getConnector(handle)).toViewY(modelY));
    Rectangle r = d.getBounds();
    r.grow(5, 5);
    return r;
  }
}
