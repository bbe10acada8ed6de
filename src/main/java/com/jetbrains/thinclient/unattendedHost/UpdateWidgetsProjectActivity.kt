/*
 * Runs at project startup, hops to the UI thread under any modality, and asks the project's status
 * bar widget manager to refresh two widgets when a status bar exists.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.status.widget.StatusBarWidgetsManager
import com.jetbrains.thinclient.widgets.InactivityIndicatorWidget
import com.jetbrains.thinclient.internal.ThinClientWriteLocksIndicatorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the WriteLocksIndicator and InactivityIndicator widgets when the project is opened.
 */
class UpdateWidgetsProjectActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // ModalityState.any() lets this run even while a modal dialog is showing instead of waiting
    // for it to close.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // projects without a status bar have no widgets to update
      if (WindowManager.getInstance().getStatusBar(project) == null) {
        return@withContext
      }
      val statusBarManager = project.service<StatusBarWidgetsManager>()
      // Widgets are picked by class: a factory class here, a widget class on the next line.
      statusBarManager.updateWidget(ThinClientWriteLocksIndicatorFactory::class.java)
      statusBarManager.updateWidget(InactivityIndicatorWidget::class.java)
    }
  }
}
