package org.jetbrains.plugins.ruby.wizard;

import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.Nullable;

/**
 * What all tabs of the new Ruby project wizard share: the project's name, location and Ruby SDK.
 */
public final class RubyWizardSharedSettings {
  private String myProjectName = "";
  private String myProjectLocation = "";
  private @Nullable Sdk myProjectSdk;

  public String getProjectName() {
    return myProjectName;
  }

  public void setProjectName(String projectName) {
    myProjectName = projectName;
  }

  public String getProjectLocation() {
    return myProjectLocation;
  }

  public void setProjectLocation(String projectLocation) {
    myProjectLocation = projectLocation;
  }

  public @Nullable Sdk getProjectSdk() {
    return myProjectSdk;
  }

  public void setProjectSdk(@Nullable Sdk projectSdk) {
    myProjectSdk = projectSdk;
  }
}
