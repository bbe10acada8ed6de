/*
 * Adds a status bar widget that offers a feedback dialog in early-access builds. The factory
 * supplies the widget id and display name, and hands text and click handling for each project to
 * RubyMineFeedbackWidgetPresentation.
 */
package org.jetbrains.plugins.ruby.survey

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.WidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.openapi.wm.WidgetPresentationFactory
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.plugins.ruby.RBundle

internal class RubyMineFeedbackWidgetFactory : StatusBarWidgetFactory, WidgetPresentationFactory {
  private val ID = "RubyMineFeedbackWidget"

  override fun getId(): @NonNls String = ID

  override fun getDisplayName(): @Nls String = RBundle.message("widget.send.feedback")

  /**
   * Each call builds a new presentation bound to the context's project, so the feedback dialog
   * opens for that project.
   */
  override fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation {
    return RubyMineFeedbackWidgetPresentation(context.project)
  }

  /**
   * The project is ignored here: the widget is offered only when the running application is an EAP
   * build.
   */
  override fun isAvailable(project: Project): Boolean {
    return ApplicationManager.getApplication().isEAP
  }
}
