// Stand-in for the IDE platform's string helpers.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringUtil extends Strings {
  public static String join(Collection<String> strings, String separator) {
    return String.join(separator, strings);
  }

  /** The parts between the separators, empty parts left out. */
  public static String[] split(String s, String separator) {
    List<String> result = new ArrayList<>();
    int start = 0;
    while (true) {
      int next = s.indexOf(separator, start);
      String part = next < 0 ? s.substring(start) : s.substring(start, next);
      if (!part.isEmpty()) result.add(part);
      if (next < 0) break;
      start = next + separator.length();
    }
    return result.toArray(new String[0]);
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** True for a non-empty string of digits only. */
  public static boolean isNumeric(String s) {
    if (isEmpty(s)) return false;
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isDigit(s.charAt(i))) return false;
    }
    return true;
  }

  public static boolean isWhiteSpace(char c) {
    return c == '\n' || c == '\t' || c == ' ';
  }
}
