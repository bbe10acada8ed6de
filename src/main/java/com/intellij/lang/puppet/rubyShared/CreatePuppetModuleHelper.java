/*
 * Generates a Puppet module skeleton by running the puppet gem's "module generate" command, then
 * opens the result. The Ruby SDK of the given IntelliJ module is looked up first, and the callback
 * passed to the gem presence check queues a cancellable background task. That task runs the script
 * synchronously, and on a non-zero exit it logs the output and shows an error notification.
 * Otherwise it refreshes the root directory, finds the generated folder, opens its metadata.json
 * on the UI thread and offers to add the folder to VCS.
 */
package com.intellij.lang.puppet.rubyShared;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionModes;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.ide.actions.OpenFileAction;
import com.intellij.lang.puppet.PuppetBundle;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.Strings;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.vcsUtil.VcsFileUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.gem.MissingGemNotificationWithFix;
import org.jetbrains.plugins.ruby.gem.RubyGemExecutionContext;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;

public final class CreatePuppetModuleHelper {
  public static final Pattern PUPPET_USER_NAME_PATTERN = Pattern.compile("\\w+");
  /**
   * Requires a lowercase first letter followed only by lowercase letters, digits or underscores,
   * so "my_mod2" fits but "2mod" and "MyMod" do not.
   */
  public static final Pattern PUPPET_MODULE_NAME_PATTERN = Pattern.compile("[a-z][a-z0-9_]*");
  public static final String GEM_NAME = "puppet";
  /**
   * The script run inside the gem, as distinct from GEM_NAME, which is used for the install check
   * and the execution context.
   */
  private static final String GEM_SCRIPT_NAME = "puppet";
  private static final Logger LOG = Logger.getInstance(CreatePuppetModuleHelper.class);

  public static void createModule(@NotNull Module fileModule, @NotNull VirtualFile rootDirectory, @NotNull String name) {
    final Project project = fileModule.getProject();

    Sdk fileSdk = RModuleUtil.getInstance().findRubySdkForModule(fileModule);
    // With no Ruby SDK the method returns silently, with no notification.
    if (fileSdk == null) return;
    MissingGemNotificationWithFix.checkGemExecPresenceOrInstall(fileModule, fileSdk, GEM_NAME,
        success -> new Task.Backgroundable(project, PuppetBundle.message("puppet.create.module.progress", name), true) {
          @Override
          public void run(@NotNull ProgressIndicator indicator) {
            try {
              LOG.info("Creating puppet module " + name);
              final ProcessOutput output = RubyGemExecutionContext.create(fileSdk, GEM_NAME)
                .withGemScriptName(GEM_SCRIPT_NAME)
                .withModule(fileModule)
                .withWorkingDir(rootDirectory)
                .withExecutionMode(new ExecutionModes.SameThreadMode(true))
                .withArguments("module", "generate", "--skip-interview", name)
                .executeScript();
              // A null output is not treated as a failure and falls through to the refresh step.
              if (output != null && output.getExitCode() != 0) {
                String errorHeader = PuppetBundle.message("puppet.external.script.error.header", output.getExitCode());
                LOG.info(errorHeader);
                String stderr = output.getStderr();
                if (Strings.isNotEmpty(stderr)) {
                  LOG.info("STDERR: " + stderr);
                }
                String stdout = output.getStdout();
                if (Strings.isNotEmpty(stdout)) {
                  LOG.info("STDOUT: " + stdout);
                }
                // Only stderr goes into the notification body, while stdout is just logged.
                @NlsSafe String notificationText = XmlStringUtil.wrapInHtmlTag(stderr, "pre");
                Notifications.Bus.notify(new Notification("PUPPET_ERROR", errorHeader, notificationText, NotificationType.ERROR));
                return;
              }
            }
            catch (ExecutionException e) {
              // Launch failures are logged but never shown as a notification.
              LOG.error(e.getMessage());
              return;
            }

            // The refresh, non-asynchronous and non-recursive, lets the virtual file system see
            // the new folder before the lookup below.
            rootDirectory.refresh(false, false);
            // The folder name is the text after the first hyphen, so "alice-nginx" gives "nginx",
            // and with no hyphen indexOf returns -1, so the whole name is used.
            VirtualFile moduleDirectory = rootDirectory.findFileByRelativePath(name.substring(name.indexOf('-') + 1));
            if (moduleDirectory == null) return;
            VirtualFile moduleMetaFile = moduleDirectory.findFileByRelativePath("metadata.json");
            if (moduleMetaFile != null) {
              // Opening the editor must happen on the UI thread, so it is posted with invokeLater
              // in a non-modal state.
              ApplicationManager.getApplication().invokeLater(() -> OpenFileAction.openFile(moduleMetaFile, project), ModalityState.nonModal());
            }
            // This runs even when metadata.json is missing.
            VcsFileUtil.addFilesToVcsWithConfirmation(project, moduleDirectory);
          }
        }.queue()

    );
  }
}
