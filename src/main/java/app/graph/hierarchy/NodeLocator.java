/*
 * Maps a hit and a point, within a tolerance, to a Target.
 */
package app.graph.hierarchy;

public interface NodeLocator {
  public Target locate(Hit hit, double x, double y, Tolerance tolerance);
}
