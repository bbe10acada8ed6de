// Stand-in for the IDE platform's SystemInfoRt: the running operating system's family, from the os.name property.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfoRt {
  private static final String OS_LOWER = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);

  public static final boolean isWindows = OS_LOWER.startsWith("windows");
  public static final boolean isMac = OS_LOWER.startsWith("mac");
  public static final boolean isLinux = OS_LOWER.startsWith("linux");
  public static final boolean isUnix = !isWindows;

  private SystemInfoRt() {
  }
}
