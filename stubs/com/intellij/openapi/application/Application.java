// Stand-in for the IDE platform's application: the container of application-level services.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

public interface Application extends ComponentManager {
  boolean isUnitTestMode();

  /** Runs [action] in a write action on this thread. */
  void runWriteAction(Runnable action);

  /** Whether this thread is inside a write action. */
  boolean isWriteAccessAllowed();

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

  /** Runs [runnable] on the event dispatch thread and waits for it. */
  default void invokeAndWait(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      javax.swing.SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
    }
  }

  default java.util.concurrent.Future<?> executeOnPooledThread(Runnable action) {
    return java.util.concurrent.ForkJoinPool.commonPool().submit(action);
  }
}
