// Stand-in for the IDE platform's extended application access: an integration test run when the system property
// idea.is.integration.test is true.
package com.intellij.openapi.application.ex;

public final class ApplicationManagerEx {
  private ApplicationManagerEx() {
  }

  public static boolean isInIntegrationTest() {
    return Boolean.getBoolean("idea.is.integration.test");
  }
}
