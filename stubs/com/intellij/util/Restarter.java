// Stand-in for the IDE platform's restarter: keeps the arguments the restarted IDE gets.
package com.intellij.util;

import java.util.List;

public final class Restarter {
  private static volatile List<String> ourMainAppArgs = List.of();

  private Restarter() {
  }

  public static void setMainAppArgs(List<String> args) {
    ourMainAppArgs = List.copyOf(args);
  }

  public static List<String> getMainAppArgs() {
    return ourMainAppArgs;
  }
}
