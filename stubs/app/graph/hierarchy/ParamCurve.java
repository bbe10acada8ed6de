// Stand-in for the graph-drawing library used by the graph hierarchy (ParamCurve).
package app.graph.hierarchy;

/** A curve at parameter t of its owner, running in x or y direction at a value. */
public class ParamCurve implements Curve {
  public final Object owner;
  public final double t;
  public final boolean xdirection;
  public final double value;

  public ParamCurve(Object owner, double t, Object from, boolean xdirection, double value, Object to) {
    this.owner = owner;
    this.t = t;
    this.xdirection = xdirection;
    this.value = value;
  }
}
