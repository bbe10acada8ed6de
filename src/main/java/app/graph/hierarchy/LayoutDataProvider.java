/*
 * A Source that also supplies LayoutData through getLayoutData.
 */
package app.graph.hierarchy;

import graph.base.Source;

public interface LayoutDataProvider extends Source {
  public LayoutData getLayoutData();
}
