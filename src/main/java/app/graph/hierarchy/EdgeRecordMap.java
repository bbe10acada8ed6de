/*
 * Wraps a weak map from edge to record; getEdges and the static edgeMap both return that same live
 * map.
 */
package app.graph.hierarchy;

import java.util.Map;
import java.util.WeakHashMap;

class EdgeRecordMap {
  private WeakHashMap edgeMap = new WeakHashMap();

  private EdgeRecordMap() {
  }

  public Map getEdges() {
    return edgeMap;
  }

  static WeakHashMap edgeMap(EdgeRecordMap edgeRecordMap) {
    return edgeRecordMap.edgeMap;
  }

  EdgeRecordMap(PrivateAccess access) {
    this();
  }
}
