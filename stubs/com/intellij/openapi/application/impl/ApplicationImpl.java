// Stand-in for the IDE platform's application implementation: a plain service container with a per-thread write-action
// flag; unit-test mode comes from the system property idea.is.unit.test.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.Application;
import com.intellij.serviceContainer.ComponentManagerImpl;

public class ApplicationImpl extends ComponentManagerImpl implements Application, com.intellij.openapi.components.ComponentManagerEx {
  private final ThreadLocal<Boolean> myWriteAction = ThreadLocal.withInitial(() -> false);

  @Override
  public void runWriteAction(Runnable action) {
    boolean outer = myWriteAction.get();
    myWriteAction.set(true);
    try {
      action.run();
    }
    finally {
      myWriteAction.set(outer);
    }
  }

  @Override
  public boolean isWriteAccessAllowed() {
    return myWriteAction.get();
  }

  @Override
  public boolean isUnitTestMode() {
    return Boolean.getBoolean("idea.is.unit.test");
  }
}
