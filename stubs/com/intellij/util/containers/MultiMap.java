// Stand-in for the IDE platform's map of keys to collections of values, in insertion order.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  public void putAllValues(MultiMap<? extends K, ? extends V> from) {
    for (Map.Entry<? extends K, ? extends Collection<? extends V>> entry : from.myMap.entrySet()) {
      for (V value : entry.getValue()) putValue(entry.getKey(), value);
    }
  }

  /** The values that were under the key, null if there were none. */
  public Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? List.of() : values;
  }

  /** Removes one value under the key, and the key once it has no values left. */
  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key);
    return true;
  }

  public java.util.Set<K> keySet() {
    return myMap.keySet();
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  @Override
  public String toString() {
    return myMap.toString();
  }
}
