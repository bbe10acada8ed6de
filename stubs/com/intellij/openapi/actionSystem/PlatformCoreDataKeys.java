// Stand-in for the IDE platform's core data keys.
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public final class PlatformCoreDataKeys {
  public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");

  private PlatformCoreDataKeys() {
  }
}
