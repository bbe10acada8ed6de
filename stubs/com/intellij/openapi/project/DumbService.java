// Stand-in for the IDE platform's dumb mode (indexes being built): this host builds no indexes, so a project is never dumb.
package com.intellij.openapi.project;

public final class DumbService {
  private DumbService() {
  }

  public static boolean isDumb(Project project) {
    return false;
  }
}
