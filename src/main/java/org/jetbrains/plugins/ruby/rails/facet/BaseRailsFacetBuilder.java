package org.jetbrains.plugins.ruby.rails.facet;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.gem.MissingGemNotificationWithFix;
import org.jetbrains.plugins.ruby.gem.RubyGemExecutionContext;
import org.jetbrains.plugins.ruby.rails.facet.ui.wizard.RailsWizardSettings;
import org.jetbrains.plugins.ruby.rails.facet.ui.wizard.RailsWizardSettings.RailsProjectTypes;
import org.jetbrains.plugins.ruby.rails.facet.versions.BaseRailsFacet;
import org.jetbrains.plugins.ruby.wizard.RubyFrameworkProjectGenerator;

public final class BaseRailsFacetBuilder {
  /** The directories of a Rails application that hold no sources: temporary files and logs. */
  private static final String[] EXCLUDED_DIRECTORIES = {"tmp", "log"};
  private static final String RAILS_GEM = "rails";

  private BaseRailsFacetBuilder() {
  }

  /**
   * Generates a fresh Rails application with the SDK's rails script, then sets up its roots: its test directories
   * become test roots and its temporary and log directories are excluded; the model gets the wizard's SDK if it has none.
   */
  public static void setupGreenhornFacet(@NotNull Module module, @NotNull BaseRailsFacet facet, @NotNull ModifiableRootModel rootModel,
                                         @NotNull RailsWizardSettings settings) {
    VirtualFile root = facet.getApplicationRoot();
    if (rootModel.getSdk() == null) rootModel.setSdk(settings.getProjectSdk());
    Sdk sdk = rootModel.getSdk();
    if (sdk != null) {
      MissingGemNotificationWithFix.checkGemExecPresenceOrInstall(module, sdk, RAILS_GEM, present -> generate(module, sdk, root, settings));
    }
    RubyFrameworkProjectGenerator.setupStandardTestSourceRoots(root, rootModel);
    ContentEntry entry = null;
    for (ContentEntry contentEntry : rootModel.getContentEntries()) {
      if (root.equals(contentEntry.getFile())) entry = contentEntry;
    }
    if (entry == null) entry = rootModel.addContentEntry(root);
    for (String name : EXCLUDED_DIRECTORIES) {
      VirtualFile dir = root.findChild(name);
      if (dir != null && dir.isDirectory()) entry.addExcludeFolder(dir);
    }
  }

  /**
   * Runs {@code rails [_VERSION_] new . [--api] OPTIONS...} (an engine: {@code rails [_VERSION_] plugin new . --mountable
   * OPTIONS...}) in root; a failed run is reported with its error output.
   */
  private static void generate(@NotNull Module module, @NotNull Sdk sdk, @NotNull VirtualFile root, @NotNull RailsWizardSettings settings) {
    List<String> arguments = new ArrayList<>();
    if (!settings.getRailsVersion().isEmpty()) arguments.add("_" + settings.getRailsVersion() + "_");
    if (settings.getProjectType() == RailsProjectTypes.MountableEngine) arguments.add("plugin");
    arguments.add("new");
    arguments.add(".");
    if (settings.getProjectType() == RailsProjectTypes.RailsAPI) arguments.add("--api");
    if (settings.getProjectType() == RailsProjectTypes.MountableEngine) arguments.add("--mountable");
    for (String option : settings.getAdditionalRailsOptions().trim().split("\\s+")) {
      if (!option.isEmpty()) arguments.add(option);
    }
    String error;
    try {
      ProcessOutput output = RubyGemExecutionContext.create(sdk, RAILS_GEM).withModule(module).withWorkingDir(root)
        .withArguments(arguments.toArray(String[]::new)).executeScript();
      if (output.getExitCode() == 0) {
        root.refresh(false, true);
        return;
      }
      error = output.getStderr();
    }
    catch (ExecutionException e) {
      error = e.getMessage();
    }
    Notifications.Bus.notify(new Notification(MissingGemNotificationWithFix.GROUP_ID, RBundle.message("rails.generate.failed"), error,
                                              NotificationType.ERROR), module.getProject());
  }
}
