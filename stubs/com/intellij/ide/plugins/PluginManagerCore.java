// Stand-in for the IDE platform's plug-in manager: this run is never from sources, and a vendor is the
// platform maker's when it is the one named by the idea.vendor property.
package com.intellij.ide.plugins;

public final class PluginManagerCore {
  public static boolean isRunningFromSources() {
    return false;
  }

  public static boolean isDevelopedByJetBrains(String vendor) {
    String platformVendor = System.getProperty("idea.vendor", "");
    return vendor != null && !platformVendor.isEmpty() && vendor.trim().equalsIgnoreCase(platformVendor);
  }
}
