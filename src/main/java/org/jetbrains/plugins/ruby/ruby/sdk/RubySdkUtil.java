/*
 * Static helper that finds a module's Ruby SDK through the RModuleUtil service instance.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;

public final class RubySdkUtil {
  /**
   * Private: the class is never instantiated.
   */
  private RubySdkUtil() {
  }

  /** The module's Ruby SDK, null if it has none. */
  public static @Nullable Sdk findRubySdk(@NotNull Module module) {
    return RModuleUtil.getInstance().findRubySdkForModule(module);
  }
}
