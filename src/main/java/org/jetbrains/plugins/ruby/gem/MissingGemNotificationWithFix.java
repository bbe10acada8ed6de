/*
 * Checks that a Ruby SDK has a gem's executable and, when it does not, offers to install it.
 * checkGemExecPresenceOrInstall calls onPresent at once if findGemScript locates the script;
 * otherwise it posts a warning whose action calls install. install runs the SDK's gem command,
 * looks for the script again, and reports any failure as an error notification in the same group.
 * onPresent only ever receives true, and is never called if installing fails or the warning is
 * left alone.
 */
package org.jetbrains.plugins.ruby.gem;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;

/**
 * A notification that a gem's executable is missing, with a fix that installs the gem.
 */
public final class MissingGemNotificationWithFix {
  public static final String GROUP_ID = "Ruby missing gems";

  private MissingGemNotificationWithFix() {
  }

  /**
   * Goes on with onPresent(true) if the SDK has the gem's executable; otherwise shows the notification, whose fix
   * installs the gem with the SDK's gem command and then goes on the same way.
   */
  public static void checkGemExecPresenceOrInstall(@NotNull Module module, @NotNull Sdk sdk, @NotNull String gemName,
                                                   @NotNull Consumer<Boolean> onPresent) {
    if (RubyGemExecutionContext.findGemScript(sdk, gemName) != null) {
      onPresent.accept(true);
      return;
    }
    Notification notification = new Notification(GROUP_ID, RBundle.message("gem.missing.notification.title", gemName),
                                                  RBundle.message("gem.missing.notification.content", gemName, sdk.getName()),
                                                  NotificationType.WARNING);
    // createSimpleExpiring expires the notification once its action runs, so one warning starts
    // the install at most once.
    notification.addAction(NotificationAction.createSimpleExpiring(RBundle.message("gem.install.action", gemName), () -> {
      if (install(module, sdk, gemName)) onPresent.accept(true);
    }));
    Notifications.Bus.notify(notification, module.getProject());
  }

  private static boolean install(@NotNull Module module, @NotNull Sdk sdk, @NotNull String gemName) {
    String error;
    try {
      ProcessOutput output = RubyGemExecutionContext.create(sdk, "rubygems").withGemScriptName("gem").withModule(module)
        .withArguments("install", gemName).executeScript();
      // A zero exit code is not enough on its own: the script must now also be found where
      // findGemScript looks.
      if (output.getExitCode() == 0 && RubyGemExecutionContext.findGemScript(sdk, gemName) != null) return true;
      error = output.getStderr();
    }
    catch (ExecutionException e) {
      // A gem command that is missing or cannot start lands here and is reported like a non-zero
      // exit.
      error = e.getMessage();
    }
    Notifications.Bus.notify(new Notification(GROUP_ID, RBundle.message("gem.install.failed", gemName), error, NotificationType.ERROR),
                             module.getProject());
    return false;
  }
}
