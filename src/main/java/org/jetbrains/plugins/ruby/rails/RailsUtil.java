package org.jetbrains.plugins.ruby.rails;

import com.intellij.openapi.util.Key;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RailsUtil {
  /** The Rails version a new project is generated with, kept on its module by the wizard. */
  public static final Key<String> GENERATE_RAILS_VERSION = Key.create("rails.generate.version");

  private RailsUtil() {
  }

  /** Whether the directory holds a Rails application: its app directory and config/environment.rb. */
  public static boolean containsRailsApp(@NotNull String path) {
    File dir = new File(path);
    return new File(dir, "app").isDirectory() && new File(dir, "config/environment.rb").isFile();
  }

  /** Whether a version such as "8.0.1" is Rails 8 or later; false for none. */
  public static boolean isRails8OrHigher(@Nullable String version) {
    if (version == null) return false;
    int end = 0;
    while (end < version.length() && Character.isDigit(version.charAt(end))) end++;
    return end > 0 && Integer.parseInt(version.substring(0, end)) >= 8;
  }
}
