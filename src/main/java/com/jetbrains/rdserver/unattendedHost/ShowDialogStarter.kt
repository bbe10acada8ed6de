package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starter that shows a dialog of the host on request: `COMMAND DIALOG`, at start or from a second launch.
 */
class ShowDialogStarter : com.intellij.openapi.application.ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    showRequestedDialog(args.getOrNull(1))
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    showRequestedDialog(args.getOrNull(1))

  /** Performs the registered action [actionId] on the event thread. */
  internal suspend fun invokeAction(actionId: String) {
    val action = ActionManager.getInstance().getAction(actionId) ?: error("No action $actionId")
    withContext(Dispatchers.EDT) {
      action.actionPerformed(AnActionEvent(DataContext { null }, action.templatePresentation))
    }
  }
}
