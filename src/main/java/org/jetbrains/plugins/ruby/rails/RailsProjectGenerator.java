/*
 * Generates a Rails application project from wizard settings and is the base that the API and
 * engine generators extend by swapping the name and peer. doGenerateProject stores the chosen
 * Rails version on the module and configures the Rails facet. Once the project opens, it finishes
 * the facet setup in a modifiable root model whose commit is queued as a write action on the event
 * thread. It may then show a notification that offers the predefined omakase code style.
 */
package org.jetbrains.plugins.ruby.rails;

import com.intellij.application.options.PredefinedCodeStyleUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;

import icons.RubyIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.rails.codeStyle.RailsOmakaseCodeStyleKt;
import org.jetbrains.plugins.ruby.rails.facet.BaseRailsFacetBuilder;
import org.jetbrains.plugins.ruby.rails.facet.RailsFacetUtil;
import org.jetbrains.plugins.ruby.rails.facet.ui.wizard.RailsWizardSettings;
import org.jetbrains.plugins.ruby.rails.facet.versions.BaseRailsFacet;
import org.jetbrains.plugins.ruby.wizard.RailsGeneratorPeer;
import org.jetbrains.plugins.ruby.wizard.RubyFrameworkProjectGenerator;
import org.jetbrains.plugins.ruby.wizard.RubyWizardSharedSettings;

public class RailsProjectGenerator extends RubyFrameworkProjectGenerator<RailsWizardSettings> {
  /**
   * Group id that suggestRailsCodeStyle looks up; it must match the id under which the
   * notification group is registered.
   */
  public static final String CODE_STYLE_NOTIFICATION_GROUP = "Ruby code style suggestions";
  /**
   * Matched as a substring of the additional Rails options to tell whether RuboCop was skipped.
   */
  public static final String SKIP_RUBOCOP_OPTION = "--skip-rubocop";

  @Override
  public @NotNull String getName() {
    return RBundle.message("rails.application.project.generator.name");
  }

  @Override
  protected @NotNull ProjectGeneratorPeer<RailsWizardSettings> createPeer(@NotNull RubyWizardSharedSettings sharedSettings) {
    return new RailsGeneratorPeer(sharedSettings, RailsWizardSettings.RailsProjectTypes.RubyOnRails);
  }

  @Override
  public @NotNull String getParentGroupName() {
    return "Rails";
  }

  @Override
  public @Nullable Icon getLogo() {
    return RubyIcons.Rails.Rails;
  }

  @Override
  public void doGenerateProject(final @NotNull Project project, final @NotNull VirtualFile baseDir, final @NotNull RailsWizardSettings settings, final @NotNull Module module) {
    // The version is stored on the module before the facet is configured.
    module.putUserData(RailsUtil.GENERATE_RAILS_VERSION, settings.getRailsVersion());
    // The facet returned here is captured and used later by the deferred setup.
    final BaseRailsFacet facet = RailsFacetUtil.configureRailsFacet(baseDir, module);
    StartupManager.getInstance(project).runAfterOpened(() -> {
      // At this points the project exists so we get modifiable model to adjust project seted up
      ModifiableRootModel rootModel = ModuleRootManager.getInstance(module).getModifiableModel();
      BaseRailsFacetBuilder.setupGreenhornFacet(module, facet, rootModel, settings);
      // The commit is deferred to the event thread, where it runs in a write action. Until it runs,
      // the greenhorn setup stays in an uncommitted model.
      ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(rootModel::commit));
      // Called right after the commit is queued, so the suggestion can appear before the root
      // model is committed.
      suggestRailsCodeStyle(project, settings);
    });
  }

  @Override
  protected @Nullable Sdk getSdkForNewProject(@NotNull RailsWizardSettings settings) {
    // New projects use the SDK chosen in the wizard settings, which may be null.
    return settings.getProjectSdk();
  }

  private static void suggestRailsCodeStyle(@NotNull Project project, @NotNull RailsWizardSettings settings) {
    String version = settings.getRailsVersion();
    String additionalOptions = settings.getAdditionalRailsOptions();
    // Example: a version below 8 returns here, and so do options such as "--api --skip-rubocop" on
    // any version.
    if (!RailsUtil.isRails8OrHigher(version) || additionalOptions.contains(SKIP_RUBOCOP_OPTION)) return;

    PredefinedCodeStyle style = RailsOmakaseCodeStyleKt.getInstance();
    // No notification is shown when the omakase style is already set for the project.
    if (!PredefinedCodeStyleUtil.isCodeStyleSet(project, style)) {
      NotificationGroup group = NotificationGroupManager.getInstance().getNotificationGroup(CODE_STYLE_NOTIFICATION_GROUP);
      Notification notification = group.createNotification(
        RBundle.message("ruby.code.style.notification.title"),
        RBundle.message("ruby.code.style.notification.content"),
        NotificationType.INFORMATION
      );
      // Clicking the action applies the style to the project and expires the notification.
      notification.addAction(NotificationAction.createSimpleExpiring(
        RBundle.message("ruby.code.style.action.update"), () -> {
          PredefinedCodeStyleUtil.setCodeStylesToProject(project, style);
        }
      ));
      notification.notify(project);
    }
  }
}
