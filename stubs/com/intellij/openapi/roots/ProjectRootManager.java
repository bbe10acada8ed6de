// Stand-in for the IDE platform's root manager of a project: the project's SDK.
package com.intellij.openapi.roots;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

@Service
public final class ProjectRootManager {
  private volatile Sdk mySdk;

  public static ProjectRootManager getInstance(Project project) {
    return project.getService(ProjectRootManager.class);
  }

  public Sdk getProjectSdk() {
    return mySdk;
  }

  public void setProjectSdk(Sdk sdk) {
    mySdk = sdk;
  }
}
