package app.graph.hierarchy;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class LineSegmentPainter implements Drawable {
  private final double dx;
  private final double dy;
  private final ShapeHandle nSShape;

  /**
   * param and argument form one model point, mapped through both the source and target views of
   * the connector each time it is used.
   */
  LineSegmentPainter(ShapeHandle nSShape, double param, double argument) {
    super();
    this.nSShape = nSShape;
    dx = param;
    dy = argument;
  }

  /**
   * Joins that point as seen in the source view to the same point in the target view. The stroke
   * is set back to NORMAL, not to the caller's stroke.
   */
  public void paint(Graphics2D g) {
    double xd = Connector.getTarget(ShapeHandle.getConnector(nSShape)).toViewX(dx);
    double yd = Connector.getTarget(ShapeHandle.getConnector(nSShape)).toViewY(dy);
    g.setStroke(StrokeStyles.HIGHLIGHT);
    g.draw(new Line2D.Double(Connector.getSource(ShapeHandle.getConnector(nSShape)).toViewX(dx), Connector.getSource(ShapeHandle.getConnector(nSShape)).toViewY(dy), xd, yd));
    g.setStroke(StrokeStyles.NORMAL);
  }

  /**
   * Covers both mapped ends, grown by 5 on each side so the stroke lies inside. Ends (10,10) and
   * (30,20) give x 5, y 5, width 30, height 20.
   */
  public Rectangle getBounds() {
    double xd = Connector.getTarget(ShapeHandle.getConnector(nSShape)).toViewX(dx);
    double yd = Connector.getTarget(ShapeHandle.getConnector(nSShape)).toViewY(dy);
    Rectangle2D.Double d = new Rectangle2D.Double(xd, yd, 0, 0);
    d.add(Connector.getSource(ShapeHandle.getConnector(nSShape)).toViewX(dx), Connector.getSource(ShapeHandle.getConnector(nSShape)).toViewY(dy));
    Rectangle r = d.getBounds();
    r.grow(5, 5);
    return r;
  }
}
