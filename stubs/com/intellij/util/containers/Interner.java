// Stand-in for the IDE platform's interner: gives back one shared instance for equal values.
package com.intellij.util.containers;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class Interner<T> {
  public abstract T intern(T name);

  /** Equal values share one instance while it is in use anywhere; unused ones may be collected. */
  public static <T> Interner<T> createWeakInterner() {
    return new Interner<>() {
      private final Map<T, WeakReference<T>> myMap = new WeakHashMap<>();

      @Override
      public synchronized T intern(T name) {
        WeakReference<T> ref = myMap.get(name);
        T existing = ref == null ? null : ref.get();
        if (existing != null) return existing;
        myMap.put(name, new WeakReference<>(name));
        return name;
      }
    };
  }
}
