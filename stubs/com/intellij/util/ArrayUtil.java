// Stand-in for the IDE platform's array helpers.
package com.intellij.util;

import java.util.Arrays;
import java.util.Objects;

public final class ArrayUtil {
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

  private ArrayUtil() {
  }

  @SafeVarargs
  public static <T> boolean contains(T o, T... objects) {
    for (T object : objects) {
      if (Objects.equals(o, object)) return true;
    }
    return false;
  }

  public static <T> T[] prepend(T element, T[] array) {
    T[] result = Arrays.copyOf(array, array.length + 1);
    System.arraycopy(array, 0, result, 1, array.length);
    result[0] = element;
    return result;
  }
}
