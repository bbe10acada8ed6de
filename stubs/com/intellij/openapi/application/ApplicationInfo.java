// Stand-in for the IDE platform's build information: the full version from the idea.full.version property
// (default "2023.2") and early-access state from idea.is.eap.
package com.intellij.openapi.application;

import com.intellij.openapi.components.Service;

@Service
public final class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return ApplicationManager.getApplication().getService(ApplicationInfo.class);
  }

  public String getFullVersion() {
    return System.getProperty("idea.full.version", "2023.2");
  }

  public boolean isEAP() {
    return Boolean.getBoolean("idea.is.eap");
  }
}
