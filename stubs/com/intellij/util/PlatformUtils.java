// Stand-in for the IDE platform's product checks: the product prefix comes from the idea.platform.prefix property.
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static String getPlatformPrefix() {
    return System.getProperty("idea.platform.prefix", "idea");
  }

  public static boolean isRubyMine() {
    return "Ruby".equals(getPlatformPrefix());
  }

  public static boolean isCLion() {
    return "CLion".equals(getPlatformPrefix());
  }

  public static boolean isAppCode() {
    return "AppCode".equals(getPlatformPrefix());
  }
}
