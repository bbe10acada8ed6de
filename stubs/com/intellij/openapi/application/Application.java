// Stand-in for the IDE platform's application: the container of application-level services.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

public interface Application extends ComponentManager {
  boolean isUnitTestMode();

  /** Runs [runnable] later on the event dispatch thread. */
  default void invokeLater(Runnable runnable) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }

  default void invokeLater(Runnable runnable, ModalityState state) {
    invokeLater(runnable);
  }

  /** Headless as the java.awt.headless property says, else as the environment is (no display). */
  default boolean isHeadlessEnvironment() {
    String headless = System.getProperty("java.awt.headless");
    return headless != null ? Boolean.parseBoolean(headless) : java.awt.GraphicsEnvironment.isHeadless();
  }

  /** Whether this is an early-access build. */
  default boolean isEAP() {
    return ApplicationInfo.getInstance().isEAP();
  }

  default java.util.concurrent.Future<?> executeOnPooledThread(Runnable action) {
    return java.util.concurrent.ForkJoinPool.commonPool().submit(action);
  }
}
