// Stand-in for the IDE platform's application: the container of application-level services.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

public interface Application extends ComponentManager {
  boolean isUnitTestMode();

  /** Runs [runnable] later on the event dispatch thread. */
  default void invokeLater(Runnable runnable) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }
}
