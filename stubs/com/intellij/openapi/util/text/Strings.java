// Stand-in for the IDE platform's string helpers.
package com.intellij.openapi.util.text;

public class Strings {
  public static boolean isNotEmpty(String s) {
    return s != null && !s.isEmpty();
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }

  public static boolean areSameInstance(String s1, String s2) {
    return s1 == s2;
  }

  /** Removes the prefix from the start as often as it is there. */
  public static String trimStart(String s, String prefix) {
    String result = s;
    while (!prefix.isEmpty() && result.startsWith(prefix)) {
      result = result.substring(prefix.length());
    }
    return result;
  }
}
