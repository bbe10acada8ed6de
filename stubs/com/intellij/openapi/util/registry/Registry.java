// Stand-in for the IDE platform's registry of internal settings: answered from system properties, defaults false/empty.
package com.intellij.openapi.util.registry;

public final class Registry {
  private Registry() {
  }

  public static boolean is(String key) {
    return Boolean.getBoolean(key);
  }

  public static boolean is(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public static String stringValue(String key) {
    return System.getProperty(key, "");
  }

  /** The integer of the key, or the default if it is unset, not a number or outside [minValue, maxValue]. */
  public static int intValue(String key, int defaultValue, int minValue, int maxValue) {
    try {
      int value = Integer.parseInt(System.getProperty(key, ""));
      return value < minValue || value > maxValue ? defaultValue : value;
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  private static final java.util.Map<String, RegistryValue> ourValues = new java.util.concurrent.ConcurrentHashMap<>();

  /** The value of the key, one object per key, so that listeners hear its changes. */
  public static RegistryValue get(String key) {
    return ourValues.computeIfAbsent(key, RegistryValue::new);
  }
}
