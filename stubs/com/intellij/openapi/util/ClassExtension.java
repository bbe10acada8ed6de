// Stand-in for the IDE platform's class-keyed extension: finds the extensions registered (as ClassExtensionPoint
// under the point's name) for a class, its superclasses or its interfaces, the class itself first.
package com.intellij.openapi.util;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClassExtension<T> {
  private final ExtensionPointName<ClassExtensionPoint<T>> myPoint;

  public ClassExtension(String epName) {
    myPoint = new ExtensionPointName<>(epName);
  }

  public String getName() {
    return myPoint.getName();
  }

  public List<T> forClass(Class<?> aClass) {
    List<ClassExtensionPoint<T>> registered = myPoint.getExtensionList();
    if (registered.isEmpty()) return Collections.emptyList();
    List<T> result = new ArrayList<>();
    for (Class<?> key : hierarchy(aClass)) {
      for (ClassExtensionPoint<T> point : registered) {
        if (point.getForClass().equals(key.getName())) result.add(point.getInstance());
      }
    }
    return result;
  }

  public T findSingle(Class<?> aClass) {
    List<T> all = forClass(aClass);
    return all.isEmpty() ? null : all.get(0);
  }

  /** The class, then its superclasses and interfaces, breadth first, each once. */
  private static Set<Class<?>> hierarchy(Class<?> aClass) {
    Set<Class<?>> result = new LinkedHashSet<>();
    Deque<Class<?>> queue = new ArrayDeque<>();
    queue.add(aClass);
    while (!queue.isEmpty()) {
      Class<?> next = queue.poll();
      if (!result.add(next)) continue;
      if (next.getSuperclass() != null) queue.add(next.getSuperclass());
      Collections.addAll(queue, next.getInterfaces());
    }
    return result;
  }
}
