// Stand-in for the IDE platform's application implementation: a plain service container; unit-test mode comes from
// the system property idea.is.unit.test.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.Application;
import com.intellij.serviceContainer.ComponentManagerImpl;

public class ApplicationImpl extends ComponentManagerImpl implements Application, com.intellij.openapi.components.ComponentManagerEx {
  @Override
  public boolean isUnitTestMode() {
    return Boolean.getBoolean("idea.is.unit.test");
  }
}
