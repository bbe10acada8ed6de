/*
 * Plain mutable holder of a new empty project's name, location and SDK, with one getter and one
 * setter per field and no checks.
 */
package org.jetbrains.plugins.ruby.wizard;

import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.Nullable;

/**
 * The settings of an empty Ruby project made by the wizard.
 */
public final class RubyEmptyWizardSettings {
  /**
   * Name and location start as empty strings, not null; the SDK stays null until one is set.
   */
  private String myProjectName = "";
  private String myProjectLocation = "";
  private @Nullable Sdk mySdk;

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

  public @Nullable Sdk getSdk() {
    return mySdk;
  }

  public void setSdk(@Nullable Sdk sdk) {
    mySdk = sdk;
  }
}
