/*
 * Orders keys by value alone through Numbers.compare; the start and end anchors ride along for the
 * static accessors. createCurve passes this key, its value and the requested direction to a new
 * ParamCurve.
 */
package app.graph.hierarchy;

import graph.util.Numbers;

final class SortKey implements Comparable {
  final double value;

  private final Anchor start;
  private final Anchor end;

  public int compareTo(Object o) {
    SortKey k = (SortKey) o;

    return Numbers.compare(value, k.value);
  }

  protected SortKey(double value, Anchor start, Anchor end) {
    this.value = value;
    this.start = start;
    this.end = end;
  }

  public Drawable getOwner() {
    return null;
  }

  public Curve createCurve(boolean xdirection) {
    return new ParamCurve(this, 0.5, null, xdirection, value, null);
  }

  static Anchor getEnd(SortKey sortKey) {
    return sortKey.end;
  }

  static Anchor getStart(SortKey sortKey) {
    return sortKey.start;
  }
}
