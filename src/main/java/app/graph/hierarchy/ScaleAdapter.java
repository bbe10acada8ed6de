/*
 * Implements Scale by forwarding each axis factor to the Scale given at construction.
 */
package app.graph.hierarchy;

import graph.util.Scale;

class ScaleAdapter implements Scale {
  private final ScaleSource source;
  private final Scale scale;

  ScaleAdapter(ScaleSource scaleSource, Scale scale) {
    source = scaleSource;
    this.scale = scale;
  }

  /**
   * Dividing by 1.0 passes the wrapped scale through unchanged.
   */
  public double getX() {
    return scale.getX() / 1.0;
  }

  /**
   * Returns the wrapped vertical factor, as getX does for the horizontal one.
   */
  public double getY() {
    return scale.getY() / 1.0;
  }
}
