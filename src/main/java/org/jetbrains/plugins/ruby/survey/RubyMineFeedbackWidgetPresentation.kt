/*
 * Renders the feedback widget as a fixed, centered text label, and opens the platform's general
 * feedback dialog for the owning project when clicked.
 */
package org.jetbrains.plugins.ruby.survey

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.platform.ide.impl.feedback.PlatformFeedbackDialogs
import java.awt.Component
import java.awt.event.MouseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.annotations.Nls
import org.jetbrains.plugins.ruby.RBundle

internal class RubyMineFeedbackWidgetPresentation(val project: Project) : TextWidgetPresentation {
  override fun text(): Flow<@Nls String?> {
    return flowOf(RBundle.message("widget.send.feedback"))
  }

  override fun getAlignment(): Float {
    return Component.CENTER_ALIGNMENT
  }

  override fun getClickConsumer(): (MouseEvent) -> Unit {
    return {
      val dialog = PlatformFeedbackDialogs.getInstance().createGeneralFeedbackDialog(project)
      // createGeneralFeedbackDialog can return null, and then the click does nothing.
      dialog?.show()
    }
  }
}
