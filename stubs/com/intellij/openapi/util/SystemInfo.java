// Stand-in for the IDE platform's SystemInfo: the running operating system, from the os.name property.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfo {
  public static final String OS_NAME = System.getProperty("os.name");
  private static final String OS_LOWER = OS_NAME.toLowerCase(Locale.ENGLISH);

  public static final boolean isWindows = OS_LOWER.startsWith("windows");
  public static final boolean isMac = OS_LOWER.startsWith("mac");
  public static final boolean isLinux = OS_LOWER.startsWith("linux");

  private SystemInfo() {
  }
}
