/*
 * Resolves the Puppet plugin's UI texts by key from the messages.PuppetBundle resource bundle
 * through one shared instance, and fills in the given parameters.
 */
package com.intellij.lang.puppet;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class PuppetBundle extends DynamicBundle {
  @NonNls public static final String BUNDLE = "messages.PuppetBundle";
  private static final PuppetBundle INSTANCE = new PuppetBundle();

  private PuppetBundle() {
    super(BUNDLE);
  }

  /**
   * The PropertyKey annotation lets the IDE check each key against the bundle.
   */
  public static @Nls @NotNull String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
