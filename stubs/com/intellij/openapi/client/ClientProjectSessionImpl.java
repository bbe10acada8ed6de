// Stand-in for the IDE platform's project-level client session implementation: a plain service container.
package com.intellij.openapi.client;

import com.intellij.openapi.project.Project;
import com.intellij.serviceContainer.ComponentManagerImpl;

public class ClientProjectSessionImpl extends ComponentManagerImpl implements ClientProjectSession {
  private final Project myProject;
  private final ClientAppSession myAppSession;

  public ClientProjectSessionImpl(Project project, ClientAppSession appSession) {
    myProject = project;
    myAppSession = appSession;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public ClientAppSession getAppSession() {
    return myAppSession;
  }
}
