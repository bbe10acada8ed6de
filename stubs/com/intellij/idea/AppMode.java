// Stand-in for the IDE platform's start mode: a remote development host when the system property idea.remote.dev.host is true.
package com.intellij.idea;

public final class AppMode {
  private AppMode() {
  }

  public static boolean isRemoteDevHost() {
    return Boolean.getBoolean("idea.remote.dev.host");
  }
}
