// Stand-in for the IDE platform's null and cast helpers.
package com.intellij.util;

import java.util.function.Function;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  public static <T> T coalesce(T first, T second) {
    return first != null ? first : second;
  }

  public static <T, R> R doIfNotNull(T value, Function<? super T, ? extends R> function) {
    return value == null ? null : function.apply(value);
  }

  public static <T> T tryCast(Object value, Class<T> aClass) {
    return aClass.isInstance(value) ? aClass.cast(value) : null;
  }

  public static <T, R> R doIfCast(Object value, Class<T> aClass, Function<? super T, ? extends R> function) {
    return aClass.isInstance(value) ? function.apply(aClass.cast(value)) : null;
  }
}
