// Stand-in for the IDE platform's paths: the configuration directory, from idea.config.path or under the user's home.
package com.intellij.openapi.application;

import java.nio.file.Path;

public final class PathManager {
  private PathManager() {
  }

  public static Path getConfigDir() {
    String path = System.getProperty("idea.config.path");
    return path != null ? Path.of(path) : Path.of(System.getProperty("user.home"), ".config", "ide-host");
  }
}
