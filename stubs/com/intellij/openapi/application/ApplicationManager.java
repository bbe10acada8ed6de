// Stand-in for the IDE platform's access to the one running application.
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationImpl;

public final class ApplicationManager {
  private static final Application ourApplication = new ApplicationImpl();

  private ApplicationManager() {
  }

  public static Application getApplication() {
    return ourApplication;
  }
}
