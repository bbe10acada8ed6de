/*
 * Holds what the new-project wizard gathered for a Rails project and passes it on to generation.
 * The project kind is fixed when the object is built, while the version, extra generator options
 * and SDK are set afterwards and read once the application is generated.
 */
package org.jetbrains.plugins.ruby.rails.facet.ui.wizard;

import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings of a new Rails project: its kind, the Rails version to generate it with, more options for the
 * generator, and the Ruby SDK.
 */
public final class RailsWizardSettings {
  public enum RailsProjectTypes {
    RubyOnRails, RailsAPI, MountableEngine
  }

  private final @NotNull RailsProjectTypes myProjectType;
  /**
   * Empty means the rails script runs with no version argument; a version V is passed as the
   * argument _V_.
   */
  private @NotNull String myRailsVersion = "";
  /**
   * Trimmed and split on whitespace before use, with empty pieces dropped, so blank text adds no
   * arguments.
   */
  private @NotNull String myAdditionalRailsOptions = "";
  /**
   * Null until set, and used only when the module's root model has no SDK yet.
   */
  private @Nullable Sdk myProjectSdk;

  public RailsWizardSettings(@NotNull RailsProjectTypes projectType) {
    myProjectType = projectType;
  }

  public @NotNull RailsProjectTypes getProjectType() {
    return myProjectType;
  }

  public @NotNull String getRailsVersion() {
    return myRailsVersion;
  }

  public void setRailsVersion(@NotNull String railsVersion) {
    myRailsVersion = railsVersion;
  }

  public @NotNull String getAdditionalRailsOptions() {
    return myAdditionalRailsOptions;
  }

  public void setAdditionalRailsOptions(@NotNull String additionalRailsOptions) {
    myAdditionalRailsOptions = additionalRailsOptions;
  }

  public @Nullable Sdk getProjectSdk() {
    return myProjectSdk;
  }

  public void setProjectSdk(@Nullable Sdk projectSdk) {
    myProjectSdk = projectSdk;
  }
}
