// Stand-in for the IDE platform's table of configured SDKs.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service
public final class ProjectJdkTable {
  private final List<Sdk> mySdks = new CopyOnWriteArrayList<>();

  public static ProjectJdkTable getInstance() {
    return ApplicationManager.getApplication().getService(ProjectJdkTable.class);
  }

  public Sdk[] getAllJdks() {
    return mySdks.toArray(new Sdk[0]);
  }

  /**
   * No write action needed here; the platform's table asserts one.
   */
  public void addJdk(Sdk sdk) {
    mySdks.add(sdk);
  }
}
