// Stand-in for the graph-drawing library used by the graph hierarchy (DataMap).
package graph.base;

import java.util.HashMap;
import java.util.Map;

/** Values keyed by graph items. */
public class DataMap {
  private final Map<Object, Object> values = new HashMap<>();

  public boolean getBool(Object key) {
    return Boolean.TRUE.equals(values.get(key));
  }

  public void setBool(Object key, boolean value) {
    values.put(key, value);
  }
}
