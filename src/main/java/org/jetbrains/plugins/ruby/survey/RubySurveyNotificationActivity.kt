/*
 * On project startup, shows a survey notification in RubyMine EAP builds whose full version
 * exactly matches the survey's version, as long as the desktop can open a browser. Both
 * notification actions set an application-wide answered flag in PropertiesComponent, keyed by that
 * version, so the notification does not appear again once either button is pressed. The Yes action
 * also opens the survey link.
 */
package org.jetbrains.plugins.ruby.survey

import com.intellij.ide.util.PropertiesComponent
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.util.PlatformUtils
import java.awt.Desktop
import java.net.URI
import org.jetbrains.plugins.ruby.RBundle

class RubySurveyNotificationActivity : ProjectActivity {

  private val fullVersionAndLink = "2023.2 EAP" to "https://surveys.example/s3/rubymine-2023-2-eap-survey"

  /**
   * Because the key includes the version, a survey for another version would use a fresh flag that
   * earlier answers do not affect.
   */
  @JvmField
  internal val surveyNotificationAnsweredKey: String = "ruby.survey.notification.answered.${fullVersionAndLink.first}"

  private val surveyNotificationGroup = "RubyMine survey notification"

  override suspend fun execute(project: Project) {
    if (!PlatformUtils.isRubyMine()) return

    val application = ApplicationManager.getApplication()
    return when {
      // Headless runs have no UI for a notification, so they return here just as non-EAP builds
      // do.
      !application.isEAP || application.isHeadlessEnvironment -> {
        return
      }

      else -> {
        val (fullVersion, surveyLink) = fullVersionAndLink

        // Only show the survey for the exact version it was made for.
        if (fullVersion != ApplicationInfo.getInstance().fullVersion) return

        val desktop = if (Desktop.isDesktopSupported()) Desktop.getDesktop() else null
        // The Yes action depends on browse, so without a desktop that supports it the survey is
        // skipped entirely.
        if (desktop == null || !desktop.isSupported(Desktop.Action.BROWSE)) return

        val appProperties = PropertiesComponent.getInstance()

        if (appProperties.isTrueValue(surveyNotificationAnsweredKey)) return

        val notification = Notification(
          surveyNotificationGroup,
          RBundle.message("notification.survey.title", fullVersion),
          RBundle.message("notification.survey.body", fullVersion),
          NotificationType.INFORMATION
        )
        notification.addAction(object : DumbAwareAction(RBundle.message("notification.survey.answer.yes")) {
          override fun actionPerformed(e: AnActionEvent) {
            desktop.browse(URI(surveyLink))
            appProperties.setValue(surveyNotificationAnsweredKey, true)
            notification.expire()
          }
        })
        // Declining also sets the flag, so No hides the notification in later sessions just as
        // answering does. Closing the balloon without choosing either action leaves the flag
        // unset.
        notification.addAction(object : DumbAwareAction(RBundle.message("notification.survey.answer.no")) {
          override fun actionPerformed(e: AnActionEvent) {
            appProperties.setValue(surveyNotificationAnsweredKey, true)
            notification.expire()
          }
        })
        Notifications.Bus.notify(notification, project)
      }
    }
  }
}
